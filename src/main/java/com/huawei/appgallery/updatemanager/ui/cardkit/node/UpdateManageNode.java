/*
 * Adds one UpdateManageCard bound to an UpdateView that is created in code rather than inflated,
 * and attaches it to parent at full width and content height. This node extends BaseNode rather
 * than BaseDistNode and does not override isExposureEnabled. UpdateManageV1Node repeats the same
 * steps with UpdateViewV1.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.node;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.UpdateManageCard;
import com.huawei.appgallery.updatemanager.ui.widget.UpdateView;

public class UpdateManageNode extends BaseNode {
    public UpdateManageNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup lines) {
        LinearLayout.LayoutParams itemparaContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UpdateManageCard card = new UpdateManageCard(this.context);
        UpdateView childitem = new UpdateView(this.context);
        card.bindCard(childitem);
        addCard(card);
        parent.addView(childitem, itemparaContainer);
        return true;
    }
}
