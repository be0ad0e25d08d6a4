/*
 * A Yoga-driven list item layout that can report an injected parent in place of its real one, and
 * that reruns its own layout from the bounds it is given on every layout pass.
 */
package com.huawei.quickcard.views.list.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.huawei.quickcard.views.div.DivLayout;

/**
 * List item view.
 */
public class QListItemView extends DivLayout {

    /**
     * Injected parent. While it is null, getViewParent falls back to the superclass result.
     */
    private ViewParent viewParent;

    public QListItemView(Context contextIn) {
        super(contextIn);
    }

    public void setViewParent(ViewParent viewParent) {
        this.viewParent = viewParent;
    }

    @Override
    public ViewParent getViewParent(@NonNull View view) {
        return viewParent == null ? super.getViewParent(view) : viewParent;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each spec uses UNSPECIFIED mode but carries the assigned size. For example, bounds from
        // 10 to 310 give a width of 300.
        int widthSpec = MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.UNSPECIFIED);
        createLayout(widthSpec, heightSpec);
        // After createLayout computes the node tree, positions are applied starting at 0,0, which
        // is relative to this view rather than its parent.
        applyLayoutRecursive(getYogaNode(), 0, 0);
    }
}
