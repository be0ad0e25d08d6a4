/*
 * A canvas operation that sets a dash pattern on the context's paint, so later strokes made with
 * that paint are dashed.
 */
package com.tortetia.litegames;

import android.graphics.DashPathEffect;

import com.huawei.fastapp.api.module.canvas.CanvasRenderContext;
import com.huawei.fastapp.utils.FastLogUtils;

public class CanvasLineDash extends CanvasOperation {
    private final float[] intervals;
    private final float phase;

    public CanvasLineDash(float[] intervals, float phase) {
        this.intervals = intervals;
        this.phase = phase;
    }

    @Override
    public void draw(CanvasRenderContext canvasWrapper) {
        // A null pattern is logged, and the paint keeps whatever path effect it already had.
        if (intervals == null) {
            FastLogUtils.e("CanvasLineDashOffset", "linnDash array is empty.");
            return;
        }
        // DashPathEffect alternates on and off lengths taken from intervals and starts phase units
        // into the pattern.
        canvasWrapper.paint.setPathEffect(new DashPathEffect(intervals, phase));
    }
}
