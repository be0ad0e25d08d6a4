/*
 * Scroll view wrapping one tab page that also feeds its touch events to a swipe delegate. On
 * ACTION_DOWN it fetches the delegate and SDK instance from its parent, but only when the parent
 * is a ViewPager that is also a ComponentHost. ACTION_CANCEL clears the delegate. Every event
 * still goes to the normal scroll handling, whose result is returned.
 */
package com.huawei.fastapp.api.component.tab;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.huawei.quickapp.framework.ui.view.SwipeDelegate;

public class TabContentScrollView extends ScrollView {
    SwipeDelegate swipeDelegate = null;
    QASDKInstance instance;
    public TabContentScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = null;
                if (getParent() instanceof ViewPager) {
                    parent = getParent();
                }
                // If the parent does not qualify, any delegate from an earlier gesture is kept.
                if (parent instanceof ComponentHost) {
                    swipeDelegate = ((ComponentHost) parent).getComponent().getSwipeDelegate();
                    instance = ((ComponentHost) parent).getComponent().getInstance();
                }
            break;
            case MotionEvent.ACTION_CANCEL:
                swipeDelegate = null;
            break;
        }

        if (swipeDelegate != null) {
            swipeDelegate.onTouchEvent(instance, event);
        }
        return super.onTouchEvent(event);
    }
}
