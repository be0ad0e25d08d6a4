/*
 * Sets the stroke dash pattern by putting a DashPathEffect, built from the stored intervals and
 * offset, on the stroke paint. It reports itself usable only on API 28 or later.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.DashPathEffect;
import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D lineDash
 *
 */
public class CanvasLineDash extends BaseCanvasAction{
    private final float[] intervals;
    private final float dashOffset;

    public CanvasLineDash( float[] intervals,  float dashOffset) {
        this.intervals = intervals;
        this.dashOffset = dashOffset;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // Replaces any earlier path effect on the stroke paint. Android's DashPathEffect expects
        // an even number of intervals, at least two.
        holder.strokePaint.setPathEffect(new DashPathEffect(intervals, dashOffset));
    }

    @Override
    public boolean isSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }
}
