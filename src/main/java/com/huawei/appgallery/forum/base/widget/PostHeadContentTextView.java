/*
 * Wraps four text view callbacks so that an exception thrown by the superclass is logged at info
 * level instead of escaping. Attaching and focus changes simply carry on after a failure.
 */
package com.huawei.appgallery.forum.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 帖子头部文本控件重载
 *
 */
public class PostHeadContentTextView extends HwTextView {

    public PostHeadContentTextView(Context context) {
        super(context);
    }

    public PostHeadContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostHeadContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Exception ex) {
            ForumLog.info("PostHeadContentTextView", "onAttachedToWindow Exception");
        }

    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        try {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        } catch (Exception ex) {
            ForumLog.info("PostHeadContentTextView", "onFocusChanged Exception");
        }
    }
    /**
     * After a failure, reports the event as not handled by returning false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (Exception ex) {
            ForumLog.info("PostHeadContentTextView", "onTouchEvent Exception");
        }
        return result;
    }
    @Override
    public boolean performLongClick(float x, float y) {
        // Starts false, so a failed long click reports that nothing was handled.
        boolean longClick = false;
        try {
            longClick = super.performLongClick(x, y);
        } catch (Exception ex) {
            ForumLog.info("PostHeadContentTextView", "performLongClick Exception");
        }
        return longClick;
    }
}
