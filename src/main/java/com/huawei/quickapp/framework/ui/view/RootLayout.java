/*
 * Root container for a page's views. It labels itself with the current app's name, turns
 * percentage sizes into pixel sizes on its children before measuring, and lets an attached gesture
 * listener see touches. The listener is set through setGesture and read by both touch callbacks.
 */
package com.huawei.quickapp.framework.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.quickapp.framework.ui.component.TouchEventMgr;

/**
 * RootLayout
 */
public class RootLayout extends RelativeLayout implements GestureHost {
    /**
     * Null until setGesture is called; both touch methods check for null.
     */
    private GestureListener mGesture;

    /**
     * RootLayout
     *
     * @param context context
     */
    public RootLayout(Context context) {
        super(context);
        // With no current app the content description is set to null.
        AppInfo2 appInfo2 = ActivityTracker.INSTANCE.getCurrentAppInfo();
        String name = appInfo2 != null ? appInfo2.getName() : null;
        setContentDescription(name);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches go to TouchEventMgr only when a listener is set but disabled; normal dispatch
        // still runs afterwards.
        if (mGesture != null && !mGesture.isEnabled()) {
            TouchEventMgr.INST.dispatchTouchEvent(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public GestureListener getGesture() {
        return mGesture;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only children carrying this class's LayoutParams get percentage sizing.
            if (params instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) params;

                // A value of −1 means unset. 0.5 of a 1080 px spec gives 540. The result is
                // written into the child's own params, so it stays after measuring.
                if (lp.percentWidth >= 0) {
                    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                    params.width = Math.round(lp.percentWidth * widthSize);
                }

                if (lp.percentHeight >= 0) {
                    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                    params.height = Math.round(lp.percentHeight * heightSize);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent handler always runs first; the event counts as handled if either the parent
        // or the listener handles it.
        boolean ret = super.onTouchEvent(event);
        if (mGesture != null) {
            ret |= mGesture.onTouch(event);
        }
        return ret;
    }

    @Override
    public void setGesture(GestureListener g) {
        mGesture = g;
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        /**
         * The params this object was built from, kept as given and returned by
         * getSourceLayoutParams.
         */
        private ViewGroup.LayoutParams sourceLayoutParams;
        public float percentWidth;
        public float percentHeight;

        public LayoutParams(int w, int h, ViewGroup.LayoutParams source) {
            super(w, h);
            percentWidth = -1;
            percentHeight = -1;

            this.sourceLayoutParams = source;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            percentWidth = -1;
            percentHeight = -1;

            this.sourceLayoutParams = source;
        }

        public ViewGroup.LayoutParams getSourceLayoutParams() {
            return sourceLayoutParams;
        }
    }
}
