/*
 * Builds the flexible-layout node of type "box". It makes no wrapper view of its own:
 * buildContainer returns null. Each child is built straight against the parent view group passed
 * to buildChildView.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;

public class BoxNodeProcessor extends ContainerNodeComponent<FLNodeData> {

    @Override
    public String getType() {
        return "box";
    }

    @Override
    protected View buildChildView(FLContext flContext, FLNodeData flNodeData, ViewGroup viewGroup) {
        FLCell baseNodeView;
        CardData cardData;
        View view = null;
        // Nested FLNodeData children get a child node view, and plain card data gets a binder.
        // When either factory returns null, that child is skipped and not added.
        for (int i = 0; i < flNodeData.getSize(); ++i) {
            cardData = flNodeData.getChild(i);
            if ((cardData instanceof FLNodeData)) {
                baseNodeView = this.createChildNodeView(cardData.getType());
            } else {
                baseNodeView = this.createChildBinder(cardData.getType());
            }
            if (null != baseNodeView) {
                this.addChild(baseNodeView);
                View inflateView = buildChild(flContext, baseNodeView, cardData, viewGroup);
                if (null != inflateView) {
                    view = inflateView;
                }
            }
        }
        // Returns the last non-null child view. For example, children yielding A, null and C
        // return C; no children, or only null results, return null.
        return view;
    }

    @Override
    protected ViewGroup buildContainer(FLContext flContext, FLNodeData flNodeData) {
        return null;
    }
}
