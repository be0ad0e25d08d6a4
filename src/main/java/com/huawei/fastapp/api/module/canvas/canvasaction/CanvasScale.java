/*
 * Scales the current canvas's coordinate system by the two factors, affecting everything drawn
 * afterwards until a restore. It reports support only on API 28 or later.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D scale
 *
 */
public class CanvasScale extends BaseCanvasAction {
    private final float scaleX;
    private final float scaleY;

    public CanvasScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        holder.currentCanvas.scale(scaleX, scaleY);
    }

    @Override
    public boolean isSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }
}
