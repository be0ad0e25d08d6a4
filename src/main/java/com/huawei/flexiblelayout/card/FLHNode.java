/*
 * Horizontal container node: it builds a LinearLayout sized by the layout's default width and
 * height, and gives each child card view weight 1 in that row.
 */
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLNodeData;

public class FLHNode extends ContainerNode {
    public static final String TYPE = "flhnode";

    @Override
    View buildCardView(FLContext flContext, FLCell<FLCardData> card, FLCardData data, ViewGroup parent) {
        View cardView = card.build(flContext, data, parent);
        // A card may build no view; layout params are only set on a real one, and null is passed
        // back to the caller.
        if (cardView != null) {
            cardView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return cardView;
    }

    @Override
    protected ViewGroup buildView(FLContext flContext, FLNodeData data) {
        LinearLayout container = new LinearLayout(flContext.getContext());
        container.setLayoutParams(new LinearLayout.LayoutParams(getDefaultWidth(flContext.getFLayout()),
                getDefaultHeight(flContext.getFLayout())));
        container.setOrientation(LinearLayout.HORIZONTAL);
        return container;
    }
}
