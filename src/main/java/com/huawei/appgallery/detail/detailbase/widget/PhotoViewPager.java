/*
 * A pager whose two-argument constructor turns off the dynamic spring animation and whose touch
 * interception catches IllegalArgumentException from the parent, logs it and returns false.
 */
package com.huawei.appgallery.detail.detailbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.DetailBaseLogger;

public class PhotoViewPager extends HwViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDynamicSpringAnimaitionEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            DetailBaseLogger detailBaseLogger = DetailBaseLogger.instance;
            detailBaseLogger.e("PhotoViewPager", "onInterceptTouchEvent IllegalArgumentException:" + ex.getMessage());
            // Returning false leaves the event with the child views rather than letting the
            // exception escape touch dispatch.
            return false;
        }
    }
}
