/*
 * Applies a dash pattern built from the given intervals and phase to the renderer's stroke paint,
 * offered only on API level 28 and above.
 */
package com.tortetia.litegames;

import android.graphics.DashPathEffect;
import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class DashPathStyle extends DefaultEnabledItem {
    private final float[] intervals;
    private final float phase;

    public DashPathStyle(float[] intervals, float phase) {
        // The caller's array is kept as is, not copied.
        this.intervals = intervals;
        this.phase = phase;
    }

    @Override
    public boolean supportToApply() {
        return Build.VERSION.SDK_INT >= 28;
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        renderer.strokePaint.setPathEffect(new DashPathEffect(this.intervals, this.phase));
    }
}
