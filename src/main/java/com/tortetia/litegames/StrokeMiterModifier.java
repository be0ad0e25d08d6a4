/*
 * Canvas item that sets a stroke miter limit, fixed at construction, on the renderer's paint; it
 * reports the canvas ready only on Android P (API 28) or later.
 */
package com.tortetia.litegames;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class StrokeMiterModifier extends DefaultEnabledItem {
    private final float miterLimit;
    public StrokeMiterModifier(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    @Override
    public boolean isCanvasReady() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        renderer.paint.setStrokeMiter(miterLimit);
    }
}
