/*
 * Adds one PreDownloadSwitchStateCard as a full-width row whose height wraps its content. On each
 * call the item is inflated with a LayoutInflater taken from the node's context. It is then passed
 * through ScreenUiHelper.addStartEndPadding, bound to the card, registered with addCard and
 * attached to parent. Exposure is reported as disabled.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.PreDownloadSwitchStateCard;
import com.tortetia.litegames.UpdateManagerLayout;

public class PreDownloadSwitchStateNode extends BaseDistNode {
    public PreDownloadSwitchStateNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup lines) {
        LinearLayout.LayoutParams itemparaContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View childitem = LayoutInflater.from(this.context).inflate(UpdateManagerLayout.preDownloadSwitchStateItem, null);
        // This padding step runs before binding and attaching, so the card receives the view
        // already adjusted.
        ScreenUiHelper.addStartEndPadding(childitem);
        BaseCard card = new PreDownloadSwitchStateCard(this.context);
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
