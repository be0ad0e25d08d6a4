/*
 * Spinner that runs its normal click handling first and then tells an optional listener through
 * extendsBIClick. The click's own result is kept.
 */
package com.huawei.appmarket.framework.titleframe.title;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.huawei.appmarket.framework.titleframe.control.SpinnerClickListener;

/**
 * 标题框中的下拉框:展开下拉列表时通知扩展点击监听器
 */
public class TitleSpinner extends Spinner {
    private SpinnerClickListener extendClick;

    public TitleSpinner(Context context) {
        super(context);
    }

    public TitleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the listener told each time the drop-down list is opened.
     */
    public void setExtendClick(SpinnerClickListener extendClick) {
        this.extendClick = extendClick;
    }

    @Override
    public boolean performClick() {
        // The parent runs first, so the listener is told after the drop-down has been asked to
        // open. Its result is returned whatever the listener does.
        boolean handled = super.performClick();
        // With no listener set, the spinner behaves like a plain Spinner.
        if (extendClick != null) {
            extendClick.extendsBIClick();
        }
        return handled;
    }
}
