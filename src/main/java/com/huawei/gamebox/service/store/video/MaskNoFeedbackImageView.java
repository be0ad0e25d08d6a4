/*
 * A MaskImageView whose dispatchDraw override has an empty body, so whatever the parent class
 * draws in that step never appears. The one- and two-argument constructors chain to the
 * three-argument one with null attributes and style 0.
 */
package com.huawei.gamebox.service.store.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;

/**
 * dispatchDraw不做任何绘制的MaskImageView
 */
public class MaskNoFeedbackImageView extends MaskImageView {

    public MaskNoFeedbackImageView(Context context) {
        this(context, null);
    }

    public MaskNoFeedbackImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskNoFeedbackImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }
}
