/*
 * Renders a row of up to `columns` node views from one card data group, laid side by side in a
 * LinearLayout with Space gaps between them. createView builds the item views once, using the
 * resolver for the cursor's current node type. bindView then walks the cursor and binds
 * consecutive nodes to items until the data runs out or a node with a different reuse identifier
 * appears, hiding the rest. boundCount records how many items were bound; release calls
 * bindEnvironment on just those items and then zeroes it.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.css.adapter.value.integrate.util.UIUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.adapter.CardRenderer;
import com.huawei.flexiblelayout.adapter.CardVisitable;
import com.huawei.flexiblelayout.adapter.CardVisitor;
import com.huawei.flexiblelayout.css.adapter.value.integrate.space.CSSSpaceValue;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.creator.NodeResolver;
import com.huawei.flexiblelayout.css.CSSRule;

import java.util.ArrayList;
import java.util.List;

public class FlexibleRepeatAdapter implements CardRenderer, CardVisitable {
    private final int columns; // 列数
    private final int spaceSize;
    /**
     * Filled by createView in column order. bindView relies on this order when pairing items with
     * successive cursor nodes.
     */
    protected List<FlexNodeView> items = new ArrayList<>();
    /**
     * Number of leading items bound by the last bindView. release uses it as its loop limit.
     */
    protected int boundCount = 0;

    /**
     * Under horizontal scrolling the row is stacked vertically, and the gap runs along the height
     * instead of the width.
     */
    private boolean isHorizontalScroll(FLContext flContext) {
        return flContext.getFLayout().getScrollDirection() == FLayoutHost.Orientation.HORIZONTAL;
    }

    public FlexibleRepeatAdapter(int column, int spaceSize) {
        this.columns = column;
        this.spaceSize = spaceSize;
    }

    @Override
    public void release(FLContext flContext) {
        for (int i = 0; i < boundCount; i++) {
            items.get(i).bindEnvironment(flContext);
        }
        boundCount = 0;
    }

    @Override
    public View createView(FLContext flContext, FLCardDataGroup.Cursor nodeCursor, ViewGroup viewGroup) {
        // These shared params give every item weight 1, so the row splits its width evenly.
        // addItemView substitutes the child's own margin params when it has them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;

        FLNodeData data = nodeCursor.current();
        // Every column uses the resolver for the current node's type, so all items are created as
        // the same kind of view.
        NodeResolver provider = FLResolverRegistry.getNodeProvider(data.getType());

        ViewGroup parent = null;
        for (int i = 0; i < columns; i++) {
            FlexNodeView item = provider.create();
            // A null item stops creation early, so the row may hold fewer than columns items. If
            // the first item is null, createView returns null.
            if (item == null)
                break;
            items.add(item);
            // The single-column case returns the item view directly with no wrapper. supportEmpty
            // turns a null build into an empty View.
            if (columns == 1) {
                return buildItemView(flContext, item, data, viewGroup, true);
            }

            if (parent == null) {
                parent = createGroupView(flContext);
            }
            View itemView = buildItemView(flContext, item, data, parent, false);
            if (itemView != null) {
                // A gap goes before every added item except column 0. With 3 columns the children
                // are item, space, item, space, item.
                if (i != 0) {
                    addSpaceView(flContext, parent, data);
                }
                addItemView(parent, itemView, layoutParams, -1);
            }
        }

        return parent;
    }

    /**
     * Items with no root view, or whose root is INVISIBLE or GONE, are not visited, so hidden
     * trailing columns never reach the visitor.
     */
    @Override
    public void accept(@NonNull CardVisitor visitor) {
        for (FlexNodeView item : items) {
            if (item.getRootView() != null && item.getRootView().getVisibility() == View.VISIBLE) {
                item.visit(visitor);
            }
        }
    }

    @Override
    public void bindView(FLContext flContext, FLCardDataGroup.Cursor nodeCursor) {
        // Holds the previously bound node. Starting at null makes the first reuse comparison pass.
        FLNodeData nodeData = null;
        int count = items.size();
        boundCount = 0;

        for (int i = 0; i < count; i++) {
            FlexNodeView item = items.get(i);

            // Once the cursor is exhausted, the remaining items stay in the layout but become
            // INVISIBLE, so they keep their share of the row.
            if (!nodeCursor.hasNext()) {
                updateVisibility(item, View.INVISIBLE);
                continue;
            }

            FLNodeData data = nodeCursor.next();
            // A node of a different reuse type ends the row. This item and every later one are
            // hidden, and the method returns; the mismatching node has already been taken by
            // next().
            if (!hasSameReuseIdentifier(nodeData, data)) {
                while (i < count) {
                    item = items.get(i++);
                    updateVisibility(item, View.INVISIBLE);
                }
                return;
            }

            nodeData = data;
            item.bind(flContext, nodeCursor.getDataGroup(), nodeData);
            boundCount++;
            updateVisibility(item, View.VISIBLE);
        }
    }

    View buildItemView(FLContext flContext, FlexNodeView item, FLNodeData data,
                       ViewGroup parent, boolean supportEmpty) {
        View view = item.build(flContext, data, parent);
        // With supportEmpty false a null build is returned as null, and createView then skips
        // adding that item.
        return supportEmpty && view == null ? new View(parent.getContext()) : view;
    }

    ViewGroup createGroupView(FLContext fLContext) {
        LinearLayout viewGroup = new LinearLayout(fLContext.getContext());
        LinearLayout.LayoutParams layoutParams;
        // Horizontal scroll gives a wrap-content group with vertical orientation. Otherwise the
        // group is a full-width LinearLayout left at its default horizontal orientation.
        if (isHorizontalScroll(fLContext)) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewGroup.setOrientation(LinearLayout.VERTICAL);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        viewGroup.setLayoutParams(layoutParams);
        return viewGroup;
    }

    void addItemView(ViewGroup parent, View view, LinearLayout.LayoutParams defaultLP, int index) {
        LinearLayout.LayoutParams lp = defaultLP;
        ViewGroup.LayoutParams childLp = view.getLayoutParams();
        // Children that bring margin params keep their margins: these are copied into new
        // LinearLayout params with weight 1. Other children share defaultLP.
        if (childLp instanceof ViewGroup.MarginLayoutParams) {
            lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) childLp);
            lp.weight = 1;
        }
        parent.addView(view, index, lp);
    }

    void addSpaceView(FLContext fLContext, ViewGroup parent, FLNodeData data) {
        Space space = new Space(parent.getContext());
        LinearLayout.LayoutParams space_params;
        if (isHorizontalScroll(fLContext)) {
            space_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getSpaceSize());
        } else {
            space_params = new LinearLayout.LayoutParams(getSpaceSize(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        CSSRule cssRule = data.getCssRule();
        if (cssRule != null) {
            // A margin_tag CSS value pulls the gap into the items' margins. Its left and right dp
            // are negated and converted to px, so a left of 8dp becomes a start margin of -8dp in
            // px.
            CSSSpaceValue cssSpaceValue = (CSSSpaceValue) cssRule.getProperty("margin_tag");
            if (cssSpaceValue != null) {
                int leftSpace = cssSpaceValue.getLeftSpace();
                int rightSpace = cssSpaceValue.getRightSpace();
                int leftPx = UIUtils.dpToPx(parent.getContext(), -leftSpace);
                int rightPx = UIUtils.dpToPx(parent.getContext(), -rightSpace);
                space_params.setMarginStart(leftPx);
                space_params.setMarginEnd(rightPx);
            }
        }
        space.setLayoutParams(space_params);
        parent.addView(space);
    }

    boolean hasSameReuseIdentifier(CardData current, CardData other) {
        // A null on either side counts as a match, which lets the first node of a row bind without
        // a predecessor.
        if (current == null || other == null) {
            return true;
        }

        String currentId = current.getReuseIdentifier();
        String otherId = other.getReuseIdentifier();
        return currentId.equals(otherId);
    }

    public int getColumnCount() {
        return this.columns;
    }

    public int getSpaceSize() {
        return this.spaceSize;
    }

    protected void updateVisibility(FlexNodeView<?> nodeView, int visibility) {
        // VISIBLE is only a request. A node whose data says it is not visible is set GONE,
        // removing it from the layout instead of leaving a gap. INVISIBLE passes through
        // unchanged.
        if (visibility == View.VISIBLE) {
            visibility = nodeView.getData().isVisible() ? View.VISIBLE : View.GONE;
        }
        nodeView.setVisibility(visibility);
    }
}
