/*
 * Single-column, uncapped grid. It repeats BaseGridNode's createChildNode steps but inflates the
 * V1 layout and writes no log line.
 */
package com.huawei.appgallery.usercenter.personal.base.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.usercenter.personal.base.card.GridCard;
import com.tortetia.litegames.Layouts;
import com.tortetia.litegames.ViewIds;

public class PersonalGridNodeV1 extends BaseGridNode {

    public PersonalGridNodeV1(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup nodeGroup, ViewGroup childGroup) {
        ScreenUiHelper.addStartEndPadding(nodeGroup);

        // Only the layout resource differs from the base class, and this layout must still provide
        // the header id that the base setData and initHeader use.
        View parent = LayoutInflater.from(context).inflate(Layouts.personalGridV1, nodeGroup, false);
        headerView = parent.findViewById(ViewIds.header);

        nodeGroup.addView(parent);
        baseGridCard = new GridCard(context, getSpanSize(), getMaxItemCount());
        baseGridCard.bindCard(parent);
        addCard(baseGridCard);
        return true;
    }

    @Override
    protected int getSpanSize() {
        // One column places each item on its own row.
        return 1;
    }

    @Override
    protected int getMaxItemCount() {
        return Integer.MAX_VALUE;
    }
}
