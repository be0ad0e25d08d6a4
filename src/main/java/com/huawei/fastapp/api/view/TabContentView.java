/*
 * Wraps the direction-aware view pager used for tab content so that it can turn off swiping and
 * pass touches to a gesture listener. Both touch methods refuse to handle touches while the pager
 * has no children at item 0, or while scrolling is disabled.
 */
package com.huawei.fastapp.api.view;

import android.content.Context;
import android.view.MotionEvent;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.view.viewpager.DirectionViewPager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

public class TabContentView extends DirectionViewPager implements ComponentHost, GestureHost {
    private QAComponent component;
    private GestureListener gesture;
    private boolean scrollable = true;

    public TabContentView(Context context) {
        super(context);
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // no pages attached yet
        if(this.getCurrentItem() == 0 && this.getChildCount() == 0){
            return false;
        }
        if(scrollable) {
            // An IllegalArgumentException thrown by the pager's intercept logic is logged and
            // treated as not intercepting, instead of crashing touch handling.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                FastLogUtils.e("TabContentView onInterceptTouchEvent error");
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The conditional binds last: the result is false if the pager is empty at item 0 or not
        // scrollable, and otherwise it is the pager's own result.
        boolean onTouchEventResult = this.getCurrentItem() == 0 && this.getChildCount() == 0 || !scrollable ? false: super.onTouchEvent(event);
        // The gesture listener still sees the event even when paging is blocked, and its result is
        // ORed in.
        if (gesture != null) {
            onTouchEventResult |= gesture.onTouch(event);
        }
        return onTouchEventResult;

    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    @Override
    public void setGesture(GestureListener gesture) {
        this.gesture = gesture;
    }

    /**
     * setScrollable
     * @param enable enable
     */
    public void setScrollable(boolean enable){
        this.scrollable = enable;
    }
}
