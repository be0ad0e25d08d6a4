/*
 * Canvas operation that scales the holder's canvas by fixed x and y factors, and reports itself
 * available only on Android P (API 28) and later.
 */
package com.tortetia.litegames;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasHolder;

public class ScaleCanvasTransform extends CanvasOperation {
    private final float scaleX;

    private final float scaleY;

    public ScaleCanvasTransform(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public void apply(CanvasHolder canvas) {
        canvas.canvas.scale(scaleX, scaleY);
    }
}
