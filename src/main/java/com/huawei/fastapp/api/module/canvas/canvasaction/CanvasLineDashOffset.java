/*
 * Reapplies the dash pattern with a new offset by building a DashPathEffect from the intervals and
 * offset given. The caller therefore supplies the current intervals along with the offset.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.DashPathEffect;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * RenderAction for set CanvasRenderingContext2D lineDashOffset
 *
 */
public class CanvasLineDashOffset extends BaseCanvasAction{
    private static final String TAG="CanvasLineDashOffset";
    private final float[] intervals;
    private final float dashOffset;

    public CanvasLineDashOffset(float[] intervals, float dashOffset) {
        this.intervals = intervals;
        this.dashOffset = dashOffset;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // A null intervals array only logs an error and leaves the stroke paint's existing path
        // effect in place.
        if (intervals == null) {
            FastLogUtils.e(TAG, "linnDash array is empty.");
            return;
        }
        holder.strokePaint.setPathEffect(new DashPathEffect(intervals, dashOffset));
    }
}
