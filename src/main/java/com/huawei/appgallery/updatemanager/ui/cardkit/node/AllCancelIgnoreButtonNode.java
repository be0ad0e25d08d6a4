/*
 * A card node holding one row with the cancel-all-ignored button. createChildNode inflates the row
 * layout, binds an AllCancelIgnoreButtonCard to it, registers the card with addCard and appends
 * the row to the parent at full width. Exposure reporting is turned off for this node.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.updatemanager.R;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.AllCancelIgnoreButtonCard;

/**
 * Single row holding the button that cancels every ignored update, bound to
 * AllCancelIgnoreButtonCard.
 */
public class AllCancelIgnoreButtonNode extends BaseDistNode {
    protected LayoutInflater layoutInf;

    public AllCancelIgnoreButtonNode(Context context) {
        super(context, 1);
        this.layoutInf = LayoutInflater.from(context);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup lines) {
        LinearLayout.LayoutParams itemparaContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is inflated with no root, so its own root layout params are dropped; the params
        // built above are applied when it is added.
        View childitem = this.layoutInf.inflate(R.layout.all_cancel_ignore_button_card, null);
        BaseCard card = new AllCancelIgnoreButtonCard(this.context);
        // The card is bound to the inflated view before it is registered and before the view is
        // attached.
        card.bindCard(childitem);
        addCard(card);
        parent.addView(childitem, itemparaContainer);
        return true;
    }

    @Override
    public boolean isExposureEnabled() {
        // Returning false excludes this row from the exposure handling of BaseDistNode.
        return false;
    }
}
