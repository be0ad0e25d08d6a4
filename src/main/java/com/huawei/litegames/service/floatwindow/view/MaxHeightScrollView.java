/*
 * A NestedScrollView that caps its height. When a positive maxHeight is set, onMeasure swaps the
 * parent's height spec for AT_MOST maxHeight; otherwise it measures normally.
 */
package com.huawei.litegames.service.floatwindow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class MaxHeightScrollView extends NestedScrollView {

    private int maxHeight = 0;

    public MaxHeightScrollView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded. For example, with maxHeight 600, content 900 tall
        // measures 600 and scrolls, while content 300 tall measures 300.
        int newMeasureSpecHeight = maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, newMeasureSpecHeight);
    }

    /**
     * 设置最大高度
     *
     * @param height 最大高度，小于等于 0 时不限制
     */
    public void setMaxHeight(int height) {
        // Nothing is requested here; the new limit takes effect on the next measure pass.
        maxHeight = height;
    }
}
