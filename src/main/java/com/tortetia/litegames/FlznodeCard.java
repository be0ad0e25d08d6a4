/*
 * A container card of type "flznode" that places its children in a FrameLayout. The container's
 * width comes from the overridden getLayoutWidth, which always gives -2
 * (ViewGroup.LayoutParams.WRAP_CONTENT). Its height comes from the inherited getLayoutHeight. Each
 * child built by the base class has its layout params converted to BoxLayout.LayoutParams before
 * being set back on the view.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.card.layout.BoxLayout;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;

public class FlznodeCard extends ContainerNodeComponent<FLNodeData> {

    @Override
    public String getType() {
        return "flznode";
    }

    @Override
    protected ViewGroup buildContainer(FLContext flContext, FLNodeData flNodeData) {
        FrameLayout container = new FrameLayout(flContext.getContext());

        // Both sizes are read through the FLayout overrides, so subclasses that change
        // getLayoutWidth or getLayoutHeight change the container too.
        container.setLayoutParams(new FrameLayout.LayoutParams(getLayoutWidth(flContext.getFLayout()),
                getLayoutHeight(flContext.getFLayout())));

        return container;
    }


    @Override
    protected int getLayoutWidth(FLayout fLayout) {
        // -2 is the Android WRAP_CONTENT constant, so the container sizes itself to its children.
        return -2;
    }

    @Override
    protected View buildChild(FLContext flContext, FLCell<CardData> element, CardData childData, ViewGroup parent) {
        View view = super.buildChild(flContext, element, childData, parent);

        // The base class may return no view, and then there are no params to convert.
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();

            // Converting gives the child params of the BoxLayout type, which the BoxLayout layout
            // code works with.
            lp = BoxLayout.LayoutParams.fromLayoutParams(lp);

            view.setLayoutParams(lp);
        }

        return view;
    }
}
