/*
 * Canvas operation that scales the renderer's canvas by the stored x and y factors when applied.
 */
package com.tortetia.litegames;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class ScaleCanvasOperation extends DefaultEnabledItem {
    private final float scaleX;
    private final float scaleY;

    public ScaleCanvasOperation(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Reports support only on API level 28 or newer; lower levels get false.
     */
    @Override
    public boolean isSupported() {
        if (Build.VERSION.SDK_INT >= 28) {
            return true;
        }
        return false;
    }

    @Override
    public void apply(CanvasRenderer canvasRenderer) {
        canvasRenderer.canvas.scale(this.scaleX, this.scaleY);
    }
}
