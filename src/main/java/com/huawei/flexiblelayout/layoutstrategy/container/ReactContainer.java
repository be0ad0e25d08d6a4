/*
 * Lays out one row of up to mCount card nodes of one class and binds them from a cursor.
 * createView must run first: it creates the nodes into mNodeLists. When mCount is above one, it
 * places their views side by side, each with weight 1, in a horizontal LinearLayout, separated by
 * Space views mSpacing wide. setData binds consecutive cursor items to those nodes and hides the
 * remaining slots once the cursor runs out or the reuse identifier changes. visit passes the
 * visitor only to nodes whose root view is visible.
 */
package com.huawei.flexiblelayout.layoutstrategy.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.adapter.ViewContainer;
import com.huawei.flexiblelayout.adapter.Visit;
import com.huawei.flexiblelayout.adapter.Visitor;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.creator.ObjectCreator;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.adapter.value.integrate.space.CSSSpaceValue;
import com.huawei.flexiblelayout.css.adapter.value.integrate.util.UIUtils;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

import java.util.ArrayList;
import java.util.List;

public class ReactContainer implements ViewContainer, Visit {
    private final int mCount;
    /**
     * Filled only by createView; setData and visit work on whatever nodes it holds.
     */
    private List<FLNode> mNodeLists = new ArrayList<>();
    private int   mSpacing = 0;

    public ReactContainer(int numbers, int spacing) {
        mCount = numbers;
        mSpacing = spacing;
    }

    @Override
    public View createView(FLContext context, FLNodeData nodeData, ViewGroup parent,
            Class<? extends FLNode> clazz) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        ViewGroup root = null;
        // The loop stops at the first node that cannot be created, which can leave fewer nodes
        // than mCount.
        for (int i = 0; i < mCount; ++i) {
            FLNode flNode = ObjectCreator.create(clazz);
            if (flNode == null) {
                break;
            }
            mNodeLists.add(flNode);
            // A single-slot container returns the node's own view with no wrapper, or an empty
            // View if build gives none, so this path never returns null.
            if (mCount == 1) {
                View view = flNode.build(context, nodeData, parent);
                return view == null ? new View(parent.getContext()) : view;
            } else {
                if (root == null) {
                    root = createRoot(context.getContext());
                }
            }

            // A node whose build returns null stays in mNodeLists but adds no view, so setData
            // still binds it.
            View view = flNode.build(context, nodeData, root);
            if (view == null) {
                continue;
            }

            // Every view after the first is preceded by a spacer. When the node's CSS rule has a
            // margin, the spacer gets negative start and end margins, so a left margin of 8 dp
            // becomes a start margin of dpToPx(-8).
            if (i != 0) {
                Space space = new Space(context.getContext());
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(mSpacing,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                CSSRule rule = nodeData.getCssRule();
                if (rule != null) {
                    CSSSpaceValue spaceValue = (CSSSpaceValue) rule.getDeclaration().getPropertyValue("margin");
                    if (spaceValue != null) {
                        int horizontalMarginStart = spaceValue.getLeftSpace();
                        int horizontalMarginEnd = spaceValue.getRightSpace();
                        int startDp = UIUtils.dpToPx(context.getContext(), -horizontalMarginStart);
                        int endDp = UIUtils.dpToPx(context.getContext(), -horizontalMarginEnd);
                        spaceParams.setMarginStart(startDp);
                        spaceParams.setMarginEnd(endDp);
                    }
                }
                space.setLayoutParams(spaceParams);
                root.addView(space);
            }

            // Existing margin params are copied into LinearLayout params so the view keeps its
            // margins, and weight 1 is set again. The reassigned params are also used for later
            // views that lack margin params.
            ViewGroup.LayoutParams _params = view.getLayoutParams();
            if (_params instanceof ViewGroup.MarginLayoutParams) {
                params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) _params);
                params.weight = 1;
            }
            root.addView(view, params);
        }
        // root is null when mCount is zero, or when mCount is above one and the first node could
        // not be created.
        return root;
    }

    private ViewGroup createRoot(Context context) {
        final ViewGroup group = new LinearLayout(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        group.setLayoutParams(params);
        return group;
    }

    @Override
    public void setData(FLContext context, FLCardDataGroup.Cursor cursor) {
        // lastData starts null, so the first item always passes isSameType; each later item must
        // share the previous item's reuse identifier.
        FLNodeData lastData = null;
        final int count = mNodeLists.size();
        for (int i = 0 ; i < count; ++i) {
            FLNode flNode = mNodeLists.get(i);
            if (!cursor.hasNext()) {
                // INVISIBLE hides a slot but keeps its space in the row, so the visible cards keep
                // their widths.
                flNode.setVisibility(View.INVISIBLE);
                continue;
            }
            final FLNodeData nodeData = cursor.next();
            if (!isSameType(lastData, nodeData)) {
                // A type change hides this slot and every later one, and the mismatching item
                // already taken from the cursor is not bound. With three slots and items A A B,
                // slots 0 and 1 show A and slot 2 is hidden.
                while (i < count) {
                    mNodeLists.get(i++).setVisibility(View.INVISIBLE);
                }
                break;
            } else {
                flNode.setVisibility(View.VISIBLE);
            }
            flNode.bind(context, cursor.getDataGroup(), nodeData);
            lastData = nodeData;
        }
    }

    @Override
    public void visit(@NonNull Visitor visitor) {
        for (FLNode flNode : mNodeLists) {
            // Nodes with no root view, and those hidden by setData, are skipped.
            if (flNode.getRootView() == null || flNode.getRootView().getVisibility() != View.VISIBLE) {
                continue;
            }
            flNode.visit(visitor);
        }
    }

    /**
     * A null on either side counts as the same type.
     */
    private boolean isSameType(FLCardData previous, FLCardData present) {
        if (previous == null || present == null) {
            return true;
        }
        return previous.getReuseIdentifier().equals(present.getReuseIdentifier());
    }
}
