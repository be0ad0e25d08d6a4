/*
 * A render container that overrides child measurement so that only the width spec is recomputed
 * from horizontal padding, margins and used width, for children whose layout params carry margins.
 */
package com.huawei.fastsdk.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.quickapp.framework.RenderContainer;

public class RootView extends RenderContainer {
    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    public RootView(Context context) {
        this(context, null);
    }

    public RootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // getChildMeasureSpec subtracts left and right padding, both margins and widthUsed from
        // the parent width, then applies the child's width param; for example, a parent width of
        // 400 with 10+10 padding and 20+20 margins leaves 340.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
            // The height spec from the parent is passed through unchanged
            child.measure(getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + widthUsed, marginLayoutParams.width), parentHeightMeasureSpec);
        }
    }
}
