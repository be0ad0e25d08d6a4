/*
 * An edit box that asks the input method service to show the soft keyboard each time it gains
 * focus; the constructors only pass their arguments to the parent widget.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import com.huawei.uikit.hwedittext.widget.HwEditText;

/**
 * 回复内容的编辑框<br>
 * 用于实现获得焦点时自动弹出输入法的功能
 *
 */
public class ReplyEditText extends HwEditText {

    public ReplyEditText(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from layout XML.
     */
    public ReplyEditText(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ReplyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Losing focus leaves the keyboard as it is; it is only requested when focus arrives.
        if (focused) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system
            // may decline it.
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
