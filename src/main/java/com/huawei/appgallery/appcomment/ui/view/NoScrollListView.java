/*
 * A ListView that grows to fit all its rows instead of scrolling, and never intercepts touches.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    private static final String TAG = "NoScrollListView";
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest possible height so the list shows all of its items
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The mode sits in the spec's top two bits, so shifting right by two keeps the size within
        // range.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Touches go to the row under them first.
        return false;
    }
}
