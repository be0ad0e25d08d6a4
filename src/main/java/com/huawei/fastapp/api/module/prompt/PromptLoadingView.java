/*
 * LinearLayout that routes the back key to the OnKeyListener given through setOnKeyListener and
 * consumes it; other keys follow the normal View dispatch.
 */
package com.huawei.fastapp.api.module.prompt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

    /**
     * PromptLoadingView class
     *
     */
    public class PromptLoadingView extends LinearLayout {

    public PromptLoadingView(Context context) {
        super(context);
    }

    public PromptLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromptLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnKeyListener mOnKeyListener;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of one back press pass here, so the listener is called twice
        // per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mOnKeyListener != null) {
            mOnKeyListener.onKey(PromptLoadingView.this, KeyEvent.KEYCODE_BACK, event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        // Kept here because a subclass cannot read View's own listener; super still gets it so
        // non-back keys reach it.
        mOnKeyListener = onKeyListener;
        super.setOnKeyListener(onKeyListener);
    }

}
