/*
 * Builds a container node that stacks its children vertically. buildContainer creates a vertical
 * LinearLayout whose width and height come from getLayoutWidth and getLayoutHeight for the current
 * layout. buildChild leaves each child's view to the cell that owns it.
 */
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.tortetia.litegames.ContainerNodeComponent;

/**
 * The vertically distributed node
 * */
public class FLVNode extends ContainerNodeComponent<FLNodeData> {
    public static final String TYPE = "flvnode";

    public FLVNode() {
        super();
    }

    @Override
    protected View buildChild(FLContext flContext, FLCell<CardData> cell, CardData data, ViewGroup parent) {
        // The cell builds its own view from this data and parent, and the node adds no wrapping or
        // extra settings.
        return cell.build(flContext, data, parent);
    }

    @Override
    protected ViewGroup buildContainer(FLContext flContext, FLNodeData nodeData) {
        final LinearLayout layout = new LinearLayout(flContext.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getLayoutWidth(flContext.getFLayout()), getLayoutHeight(flContext.getFLayout()));
        layout.setLayoutParams(params);
        // LinearLayout defaults to horizontal orientation, so without this line the children would
        // sit side by side.
        layout.setOrientation(LinearLayout.VERTICAL);

        return layout;
    }
}
