/*
 * Fills parent with one NoUpdateDataCard inflated from its own layout and stretched to match the
 * parent in both directions, while the other nodes here wrap their height. The view is bound to
 * the card before it is attached, and exposure is reported as disabled.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.NoUpdateDataCard;
import com.tortetia.litegames.UpdateManagerLayout;

public class NoUpdateDataNode extends BaseDistNode {
    private static final int CARD_NUM = 1;

    public NoUpdateDataNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup lines) {
        LinearLayout.LayoutParams itemparaContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The cast requires the layout root to be a ViewGroup; any other root type throws
        // ClassCastException here.
        ViewGroup childitem = (ViewGroup) LayoutInflater.from(this.context).inflate(UpdateManagerLayout.noUpdateDataLayout, null);
        BaseCard card = new NoUpdateDataCard(this.context);
        card.bindCard(childitem);
        addCard(card);
        parent.addView(childitem, itemparaContainer);
        return true;
    }

    @Override
    public boolean isExposureEnabled() {
        return false;
    }
}
