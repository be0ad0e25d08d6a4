/*
 * Follows the same flow as UpdateManageNode but uses UpdateViewV1 as the view. The view is built
 * in code, bound to a new UpdateManageCard, registered with addCard and added to parent at full
 * width and content height.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.node;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.UpdateManageCard;
import com.huawei.appgallery.updatemanager.ui.widget.UpdateViewV1;

public class UpdateManageV1Node extends BaseNode {
    public UpdateManageV1Node(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup lines) {
        LinearLayout.LayoutParams itemparaContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UpdateManageCard card = new UpdateManageCard(this.context);
        UpdateViewV1 childitem = new UpdateViewV1(this.context);
        card.bindCard(childitem);
        addCard(card);
        parent.addView(childitem, itemparaContainer);
        return true;
    }
}
