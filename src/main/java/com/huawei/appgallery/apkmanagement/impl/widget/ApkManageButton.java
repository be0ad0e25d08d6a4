/*
 * Sizes the button on every measure pass. After the parent class measures, landscape orientation
 * hands the width to the inherited refreshWidth, and any other orientation forces the layout width
 * to 64dp. The orientation is read again from the current configuration each time, so a rotation
 * takes effect on the next measure.
 */
package com.huawei.appgallery.apkmanagement.impl.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.deviceinfo.UIInfoUtil;
import com.huawei.appgallery.foundation.ui.framework.widget.button.FitWidthButton;

/**
 * Apk management button: fits its width to the text in landscape,
 * otherwise uses a fixed width of 64dp.
 */
public class ApkManageButton extends FitWidthButton {

    public ApkManageButton(Context context) {
        this(context, null);
    }

    public ApkManageButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ApkManageButton(Context context, @Nullable AttributeSet attrs,
                           int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    private void refrenBtnWidth() {
        if (this.getContext().getResources().
                getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.refreshWidth();
        } else {
            this.resetBtnWidth();
        }
    }

    private void resetBtnWidth() {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // The width is converted from dp on each call, so the pixel value follows the current
        // screen density.
        int width = UIInfoUtil.dp2px(getContext(), 64);
        // The width is written back only when it differs. setLayoutParams requests a new layout,
        // so the guard stops each measure from scheduling yet another pass once the width is
        // already 64dp.
        if (params.width != width) {
            params.width = width;
            this.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so the orientation rule overrides the parent's result. A
        // width change made here shows on the following layout pass, not in this measurement.
        this.refrenBtnWidth();
    }
}
