/*
 * Hosts a component's children in a Yoga flex container whose own node, and each non-nested child,
 * defaults to row direction with flex shrink 1. A child added at an explicit index has its Yoga
 * node moved to that position. Before measuring and on each layout request, the node's width and
 * height are cleared when the bound component does not define them, so Yoga recomputes them. A
 * view carrying the self-layout id lays itself out from its own bounds. Getters report the node's
 * flex settings as style names, and touches reach both the view and an optional gesture listener.
 */
package com.huawei.fastapp.api.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.core.ComponentIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.StyleUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;

/**
 * This class can be percent-able FlexboxLayout
 *
 */
public class PercentFlexboxLayout extends FastYogaLayout implements ComponentHost, GestureHost {
    /**
     * Optional listener that gets every touch event after the view's own handling; null means
     * there is no extra handling.
     */
    private GestureListener gesture;

    /**
     * Component that associate with this container
     */
    private QAComponent component;

    public PercentFlexboxLayout(Context context) {
        super(context);
        // Row with shrink 1 is this container's default; addView gives plain child views the same
        // defaults, and nested flexbox children already get them here.
        getYogaNode().setFlexDirection(YogaFlexDirection.ROW);
        getYogaNode().setFlexShrink(1);
    }

    /**
     * override addView method of Flexbox
     * to set the yoga node properties
     *
     * @param view view of child
     * @param index index of child
     * @param params layout params
     */
    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
        // Get the root yoga node
        YogaNode node = getYogaNode();
        YogaNode child = getYogaNodeForView(view);

        // Only an index inside the existing range, excluding the last slot, moves the node. For
        // example, with 4 children after the add, index 1 removes the child node and reinserts it
        // at 1, while index -1 or 3 leaves it in place.
        if (index > -1 && index < node.getChildCount() - 1) {
            // Make the child node move to the index position
             node.removeChildAt(node.indexOf(child));
             node.addChildAt(child, index);
        }
        // Nested flexbox children already got these defaults from their own constructor, so only
        // other views are given them here.
        if (!(view instanceof PercentFlexboxLayout)) {
            child.setFlexDirection(YogaFlexDirection.ROW);
            child.setFlexShrink(1);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Passes this view and its bound component to the state helper after the framework updates
        // the drawable state.
        ViewStateHelper.reportViewState(this, component);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content in both directions.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public String getAlignContent() {
        return StyleUtils.alignContentName(getYogaNode());
    }

    public String getAlignItems() {
        return StyleUtils.alignItemsName(getYogaNode());
    }

    public String getAlignSelf() {
        return StyleUtils.alignSelfName(getYogaNode());
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    public String getFlexDirection() {
        return StyleUtils.flexDirectionName(getYogaNode());
    }

    public String getFlexWrap() {
        // Flex wrap is reported through the unsupported-name helper rather than a wrap-specific
        // lookup.
        return StyleUtils.unsupportedName(getYogaNode());
    }

    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    public String getJustifyContent() {
        return StyleUtils.justifyContentName(getYogaNode());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A view tagged with the self-layout id lays out its own Yoga tree from the bounds it is
        // given. For example, bounds 0..720 by 0..300 give an exact width spec of 720 and an
        // unspecified height spec built from 300.
        if (this.getId() == ComponentIds.SELF_LAYOUT_ID) {
            int width = right - left;
            int height = bottom - top;

            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
            // Re-create layout
            createLayout(widthSpec, heightSpec);
            try {
                // Positions are applied from this view's origin; an IndexOutOfBoundsException here
                // is logged and the rest of the layout is skipped rather than thrown.
                applyLayoutRecursive(getYogaNode(), 0f, 0f);
            } catch (IndexOutOfBoundsException e) {
                FastLogUtils.e("PercentFlexboxLayout", "onLayout -> IndexOutOfBoundsException" + e.getMessage());
            }
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset undefined sizes only if the parent is not a yoga layout
        if (!(getParent() instanceof FastYogaLayout)) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            YogaNode node = getYogaNode();
            // Under UNSPECIFIED or AT_MOST, an undefined width becomes NaN, which Yoga treats as
            // undefined, so the width is computed from content; an EXACTLY spec leaves the node
            // alone.
            if ((widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST)
                    && !component.isWidthDefined()) {
                node.setWidth(Float.NaN);
            }
            if ((heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST)
                    && !component.isHeightDefined()) {
                node.setHeight(Float.NaN);
            }
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A self-laid-out view measured AT_MOST with a positive width pins the node to that
            // bound, so AT_MOST 720 sets width 720; a zero width or another mode leaves it as it
            // is.
            if (this.getId() == ComponentIds.SELF_LAYOUT_ID && width > 0 && widthMode == MeasureSpec.AT_MOST) {
                node.setWidth(width);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        if (gesture != null) {
            // The gesture listener is called even when the view already consumed the event, and
            // the event counts as consumed if either side handled it.
            consumed |= gesture.onTouch(event);
        }
        return consumed;
    }

    @Override
    public void requestLayout() {
        YogaNode node = getYogaNode();
        // Sizes are cleared before the request goes up so the next measure recomputes them. This
        // is skipped while no component is bound, no node exists, or the view is GONE.
        if (component != null && node != null && getVisibility() != View.GONE) {
            if (!component.isWidthDefined()) {
                node.setWidth(Float.NaN);
            }
            if (!component.isHeightDefined()) {
                node.setHeight(Float.NaN);
            }
        }
        super.requestLayout();
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    @Override
    public void setGesture(GestureListener listener) {
        this.gesture = listener;
    }
}
