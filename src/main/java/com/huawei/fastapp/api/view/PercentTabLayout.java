/*
 * Lays out a Material tab bar whose child views can be sized as fractions of the bar's own exact
 * width and height. Before each measure pass it rewrites those children's sizes and then lets
 * TabLayout measure as usual. The bound QAComponent and the gesture delegate are both supplied
 * from outside through setComponent and setGesture. onMeasure reads the component, and
 * onTouchEvent forwards touches to the delegate when one is set.
 */
package com.huawei.fastapp.api.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaNode;
import com.google.android.material.tabs.TabLayout;
import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;

public class PercentTabLayout extends TabLayout
    implements ComponentHost, IGestureHost {
    private QAComponent component;
    private IGestureDelegate mGesture;

    public PercentTabLayout(Context context) {
        this(context, null);
    }

    public PercentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A transparent ripple means pressing a tab shows no ripple effect.
        this.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    @Override
    public IGestureDelegate getGesture() {
        return mGesture;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A null or non-container component skips percent sizing, logs an error and falls back to
        // plain TabLayout measuring.
        if (!(component instanceof QAVContainer)) {
            FastLogUtils.e("PercentTabLayout", "QAComponent can not cast to QAVContainer");
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        QAVContainer container = (QAVContainer)component;
        // Sizes must be rewritten before super.onMeasure so that this same pass measures with
        // them.
        adjustChildren(widthMeasureSpec, heightMeasureSpec, container);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // TabLayout always sees the event first; OR-ing the results reports the event as handled
        // if either TabLayout or the delegate consumed it.
        boolean handled = super.onTouchEvent(event);
        if (mGesture != null) {
            handled |= mGesture.onTouch(event);
        }
        return handled;
    }

    private void adjustChildren(int widthMeasureSpec, int heightMeasureSpec, QAVContainer container) {
        if (container != null) {
            final int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                QAComponent child = container.getChildAt(i);
                View childView = child.getHostView();
                // Children without a host view or layout params are left unchanged.
                if (childView != null && childView.getLayoutParams() != null) {

                    YogaNode node = childView instanceof FastYogaLayout ? ((FastYogaLayout)childView).getYogaNode()
                        : null;
                    ViewGroup.LayoutParams lp = childView.getLayoutParams();
                    int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                    float percentWidth = child.getPercentWidth();
                    // A negative fraction leaves the width as it is, and only an EXACTLY spec
                    // gives a fixed size to take a fraction of. For example, 0.25 of 1080 gives
                    // 270, and the int cast truncates any remainder.
                    if (percentWidth >= 0 && View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
                        lp.width = (int)(percentWidth * maxWidth);
                        // The Yoga node receives the same width so that Yoga layout agrees with
                        // the layout params.
                        if (node != null) {
                            node.setWidth(lp.width);
                        }
                    }
                    int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                    float percentHeight = child.getPercentHeight();
                    // Height follows the same rule as width, using the height spec.
                    if (percentHeight >= 0 && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
                        lp.height = (int)(percentHeight * maxHeight);
                        if (node != null) {
                            node.setHeight(lp.height);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setComponent(QAComponent component) {
        // The component must be set before measuring, or percent sizing is skipped.
        this.component = component;
    }

    @Override
    public void setGesture(IGestureDelegate gesture) {
        this.mGesture = gesture;
    }
}
