/*
 * Lays out child views with Yoga flexbox by keeping a Yoga node tree in step with the view tree.
 * Each add or remove of a child also attaches or detaches its node, and a child that is itself a
 * YogaContainer brings its own node, so nested containers form one Yoga tree. Only the outermost
 * layout, whose parent is not a CardYogaLayout, runs calculateLayout from its measure specs;
 * nested layouts take their size from the nodes the outer pass computed. onLayout then walks the
 * nodes, measuring each view exactly to its node size and placing it. Each nested container places
 * its own children in its own onLayout.
 */
package com.huawei.quickcard.views.div;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaConstants;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.huawei.quickcard.framework.ui.YogaContainer;
import com.huawei.quickcard.views.GestureDelegate;

import java.util.HashMap;
import java.util.Map;

public class CardYogaLayout extends ViewGroup implements YogaContainer {

    /**
     * When this layout is added to another CardYogaLayout, this node joins the outer tree as the
     * child's node, so the outer pass sizes it.
     */
    private final YogaNode yogaNode = CardYogaLayout.makeNode();
    /**
     * Direct child views mapped to their nodes. An entry is added when a child's node is attached
     * and dropped when it is detached.
     */
    private final Map<View, YogaNode> yogaNodes = new HashMap<>();

    public CardYogaLayout(Context context) {
        this(context, null, 0);
    }

    public CardYogaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardYogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The measure function lets an empty layout measure 0 by 0, since ViewMeasureFunction
        // returns zero for CardYogaLayout data. Both addView paths clear it as soon as a child is
        // added.
        yogaNode.setData(this);
        yogaNode.setMeasureFunction(new ViewMeasureFunction());
        CardYogaLayout.applyLayoutDirection(yogaNode, this);
    }

    /**
     * getLayoutDirection needs API 17. Any configuration other than RTL yields LTR.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected static void applyLayoutDirection(YogaNode yogaNode, View view) {
        if (view.getResources().getConfiguration().getLayoutDirection()
            == View.LAYOUT_DIRECTION_RTL) {
            yogaNode.setDirection(YogaDirection.RTL);
        } else {
            yogaNode.setDirection(YogaDirection.LTR);
        }
    }

    private static YogaNode makeNode() {
        return YogaNodeFactory.create();
    }

    /**
     * Detaches the view's node by scanning its parent node's children for an equal node; a view
     * with no node is ignored. The InLayout variants pass shouldCalculate because they do not
     * request a new layout, so the tree is recomputed at once with undefined size.
     */
    private void removeViewFromYogaTree(View view, boolean shouldCalculate) {
        YogaNode yogaNode = yogaNodes.get(view);
        if (yogaNode == null) {
            return;
        }
        YogaNode parent = yogaNode.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).equals(yogaNode)) {
                parent.removeChildAt(i);
                break;
            }
        }
        yogaNode.setData(null);
        yogaNodes.remove(view);

        if (shouldCalculate) {
            this.yogaNode.calculateLayout(YogaConstants.UNDEFINED,
                YogaConstants.UNDEFINED);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Yoga does not allow children on a node that has a measure function, so it is cleared
        // before any child node is attached.
        yogaNode.setMeasureFunction(null);
        super.addView(child, index, params);
        // A view registered by addView(View, YogaNode, int) is already mapped and attached, since
        // that method calls through here. Returning avoids attaching its node twice.
        if (yogaNodes.containsKey(child)) {
            return;
        }

        YogaNode childYogaNode;
        // A nested container keeps its own node and subtree. A plain view gets a fresh leaf node
        // that is measured through the view itself.
        if (child instanceof YogaContainer) {
            childYogaNode = ((YogaContainer)child).getYogaNode();
        } else {
            childYogaNode = yogaNodes.containsKey(child) ? yogaNodes.get(child)
                : makeNode();
            childYogaNode.setData(child);
            childYogaNode.setMeasureFunction(new ViewMeasureFunction());
        }
        applyLayoutDirection(childYogaNode, child);
        yogaNodes.put(child, childYogaNode);
        yogaNode.addChildAt(childYogaNode, yogaNode.getChildCount());
    }

    /**
     * Places every view under node. The layout's own node is not placed, and its children get the
     * incoming offsets. A nested YogaContainer is measured and placed, but its children are left
     * to its own onLayout. A GONE view and its whole subtree are skipped.
     */
    public void applyLayoutRecursive(YogaNode node, float xOffset,
        float yOffset) {
        View view = null;
        Object tmpView = node.getData();
        if (tmpView instanceof View) {
            view = (View)tmpView;
        }

        if (view != null && view != this) {
            if (view.getVisibility() == View.GONE) {
                return;
            }

            // Node coordinates are relative to the parent node, so the offset adds the positions
            // of unplaced intermediate nodes. For example, layoutX 10.6 with xOffset 5 gives left
            // 16.
            int left = Math.round(node.getLayoutX() + xOffset);
            int top = Math.round(node.getLayoutY() + yOffset);

            // Measuring EXACTLY forces the view to the size Yoga computed before it is placed.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    Math.round(node.getLayoutWidth()),
                    View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                    Math.round(node.getLayoutHeight()),
                    View.MeasureSpec.EXACTLY));
            view.layout(left, top, left + view.getMeasuredWidth(),
                top + view.getMeasuredHeight());
        }

        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            // view equals this only at the layout's own node. A node whose data is not a View
            // falls to the next branch and passes its own position down.
            if (equals(view)) {
                applyLayoutRecursive(node.getChildAt(i), xOffset, yOffset);
            } else if (!(view instanceof YogaContainer)) {
                applyLayoutRecursive(node.getChildAt(i),
                    node.getLayoutX() + xOffset, node.getLayoutY() + yOffset);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup converts rejected params through generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof CardYogaLayout.LayoutParams;
    }

    /**
     * Writes the measure specs into the root node's style and computes the whole tree. EXACTLY
     * sets a fixed size, AT_MOST a maximum, and UNSPECIFIED sets nothing. For width EXACTLY 1080
     * and height AT_MOST 1920, the node gets width 1080 and max height 1920. These style values
     * stay on the node across later calls.
     */
    public void createLayout(int widthMeasureSpec, int heightMeasureSpec) {

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == View.MeasureSpec.EXACTLY) {
            yogaNode.setHeight((float)height);
        }
        if (widthMode == View.MeasureSpec.EXACTLY) {
            yogaNode.setWidth((float)width);
        }
        if (heightMode == View.MeasureSpec.AT_MOST) {
            yogaNode.setMaxHeight((float)height);
        }
        if (widthMode == View.MeasureSpec.AT_MOST) {
            yogaNode.setMaxWidth((float)width);
        }
        // The owner size is left undefined because the limits were already written into the node's
        // style.
        yogaNode.calculateLayout(YogaConstants.UNDEFINED,
            YogaConstants.UNDEFINED);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // These are Android params only; Yoga sizing comes from the node style, not from them.
        return new CardYogaLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CardYogaLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CardYogaLayout.LayoutParams(p);
    }

    @Override
    public YogaNode getYogaNode() {
        return this.yogaNode;
    }

    @Override
    public YogaNode getYogaNodeForView(View view) {
        return this.yogaNodes.get(view);
    }

    @Override
    public Map<View, YogaNode> getYogaNodes() {
        return this.yogaNodes;
    }

    @Override
    public void invalidate(View view) {
        // For a view this layout owns, only its node is marked dirty, and the method returns
        // without invalidating this view. Otherwise the request goes down to each child container,
        // and then this view is invalidated.
        if (yogaNodes.containsKey(view)) {
            yogaNodes.get(view).dirty();
            return;
        } else {
            for (int i = 0; i < yogaNode.getChildCount(); i++) {
                Object tmp = yogaNode.getChildAt(i).getData();
                if (tmp instanceof YogaContainer) {
                    YogaContainer container = (YogaContainer)tmp;
                    container.invalidate(view);
                }
            }
        }

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the outermost layout computes. Its box, for example l=0 and r=720, becomes a width
        // of 720 EXACTLY, so the tree fills the bounds it was given.
        if (!(getParent() instanceof CardYogaLayout)) {
            int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(r - l,
                    View.MeasureSpec.EXACTLY);
            int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(b - t,
                    View.MeasureSpec.EXACTLY);
            createLayout(widthMeasureSpec, heightMeasureSpec);
        }
        // Runs for nested layouts too, placing their children relative to themselves.
        applyLayoutRecursive(yogaNode, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A nested layout ignores the specs and reports the size the outer pass wrote to its node.
        if (!(getParent() instanceof CardYogaLayout)) {
            createLayout(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(Math.round(yogaNode.getLayoutWidth()),
            Math.round(yogaNode.getLayoutHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isDone = super.onTouchEvent(event);
        // The non-short-circuit | makes the gesture delegate see every event, even when super
        // already consumed it.
        return GestureDelegate.onTouchEvent(this, event) | isDone;
    }

    @Override
    public void removeAllViews() {
        // Nodes are removed before the views so getChildAt still finds each child; super then
        // removes the views themselves.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            removeViewFromYogaTree(child, false);
        }

        super.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        // Same order as removeAllViews, but each removal recomputes the layout at once.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            removeViewFromYogaTree(child, true);
        }

        super.removeAllViewsInLayout();
    }

    @Override
    public void removeView(View view) {
        // No recompute here, because removeView itself requests a new layout pass.
        removeViewFromYogaTree(view, false);
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        View view = getChildAt(index);
        removeViewFromYogaTree(view, false);
        super.removeViewAt(index);
    }

    @Override
    public void removeViewInLayout(View view) {
        removeViewFromYogaTree(view, true);
        super.removeViewInLayout(view);
    }

    @Override
    public void removeViews(int start, int count) {
        // Same order applies for the range [start, start + count): nodes are removed first, then the views.
        for (int k = start; k < start + count; k++) {
            View view = getChildAt(k);
            removeViewFromYogaTree(view, false);
        }

        super.removeViews(start, count);
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        for (int k = start; k < start + count; k++) {
            View view = getChildAt(k);
            removeViewFromYogaTree(view, true);
        }

        super.removeViewsInLayout(start, count);
    }

    /**
     * Registers the child's node before the view is added. A null node reuses a mapped one or gets
     * a new one, and an index below 0 appends. The later addView(child, index) reaches the
     * three-argument override, which finds the child mapped and returns.
     */
    public void addView(View child, YogaNode childYogaNode, int index) {
        yogaNode.setMeasureFunction(null);
        childYogaNode =
            (childYogaNode == null) ? (
                yogaNodes.containsKey(child) ? yogaNodes.get(child)
                    : makeNode())
                : childYogaNode;
        childYogaNode.setData(child);

        // A nested CardYogaLayout is sized by its own child nodes, so only other views get a
        // measure function.
        if (!(child instanceof CardYogaLayout)) {
            childYogaNode.setMeasureFunction(new ViewMeasureFunction());
        }

        yogaNodes.put(child, childYogaNode);
        yogaNode.addChildAt(childYogaNode, index < 0 ? yogaNode.getChildCount() : index);

        CardYogaLayout.applyLayoutDirection(childYogaNode, child);
        addView(child, index);
    }

    public void addView(View child, YogaNode childYogaNode) {
        addView(child, childYogaNode, -1);
    }

    /**
     * CardYogaLayout.LayoutParams
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }


    /**
     * ViewMeasureFunction
     */
    public static class ViewMeasureFunction implements YogaMeasureFunction {

        /**
         * Measures the node's view with specs mapped from the Yoga modes and returns its measured
         * size. Non-View data and CardYogaLayout views measure 0 by 0. For example, width 300.4
         * AT_MOST becomes an AT_MOST spec of 300.
         */
        @Override
        public long measure(YogaNode node, float width,
            YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
            View view = null;
            Object tmpView = node.getData();
            if (tmpView instanceof View) {
                view = (View)tmpView;
            }
            if (view != null && !(view instanceof CardYogaLayout)) {
                view.measure(
                    View.MeasureSpec
                        .makeMeasureSpec(Math.round(width),
                            viewMeasureSpecFromYogaMeasureMode(widthMode)),
                    View.MeasureSpec
                        .makeMeasureSpec(Math.round(height),
                            viewMeasureSpecFromYogaMeasureMode(heightMode)));

                return YogaMeasureOutput.make(view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            } else {
                return YogaMeasureOutput.make(0, 0);
            }
        }

        /**
         * UNDEFINED, and any mode other than AT_MOST or EXACTLY, maps to UNSPECIFIED.
         */
        private int viewMeasureSpecFromYogaMeasureMode(
            YogaMeasureMode yogaMeasureMode) {
            if (yogaMeasureMode == YogaMeasureMode.AT_MOST) {
                return View.MeasureSpec.AT_MOST;
            } else if (yogaMeasureMode == YogaMeasureMode.EXACTLY) {
                return View.MeasureSpec.EXACTLY;
            } else {
                return View.MeasureSpec.UNSPECIFIED;
            }
        }
    }
}
