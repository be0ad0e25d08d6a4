/*
 * Lays out a flexible-layout node of type "flhnode" as a horizontal row. buildContainer creates a
 * LinearLayout sized from the layout's width and height. buildChild lets the base class create
 * each child view, then sets each child's weight to 1, so children split the row's spare width
 * evenly.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;

public class FLNodeViewCreator extends ContainerNodeComponent<FLNodeData> {

    @Override
    public String getType() {
        return "flhnode";
    }

    @Override
    protected ViewGroup buildContainer(FLContext context, FLNodeData nodeData) {
        LinearLayout container = new LinearLayout(context.getContext());
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(getLayoutWidth(context.getFLayout()),
                getLayoutHeight(context.getFLayout()));
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.HORIZONTAL);
        return container;
    }

    @Override
    protected View buildChild(FLContext context, FLCell<CardData> parent, CardData child, ViewGroup container) {
        View view = super.buildChild(context, parent, child, container);
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        LinearLayout.LayoutParams params;
        // A child with no params gets MATCH_PARENT width, WRAP_CONTENT height and weight 1.
        // Existing params are copied, keeping margins when they are MarginLayoutParams, and the
        // weight is forced to 1. Any weight the card set is replaced.
        if (layoutParams == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
            params.weight = 1.0f;
        } else {
            params = new LinearLayout.LayoutParams(layoutParams);
            params.weight = 1.0f;
        }
        view.setLayoutParams(params);
        return view;
    }
}
