/*
 * Adds one UpdateRecordTitleCard as a single full-width row, inflated from the record title layout
 * shared with the other title nodes. The view is inflated, bound to the card, registered with
 * addCard and attached to parent in that order, and exposure is reported as disabled.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.UpdateRecordTitleCard;
import com.tortetia.litegames.UpdateManagerLayout;

public class UpdateRecordTitleNode extends BaseDistNode {
    private static final int CARD_NUM_PRE_LINE = 1;
    protected LayoutInflater layoutInf;

    public UpdateRecordTitleNode(Context context) {
        super(context, 1);
        this.layoutInf = LayoutInflater.from(context);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup lines) {
        // Inflating with a null root below leaves sizing to these MATCH_PARENT by WRAP_CONTENT
        // params given to addView.
        LinearLayout.LayoutParams itemparaContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View childitem = this.layoutInf.inflate(UpdateManagerLayout.recordTitleItem, null);
        BaseCard card = new UpdateRecordTitleCard(this.context);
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
