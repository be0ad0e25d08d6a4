/*
 * Sets the stroke paint's miter limit, which bounds how far miter joins may extend. It reports
 * itself supported only on API 28 or later.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D miterLimit
 *
 */
public class CanvasMiterLimit extends BaseCanvasAction{
    private final float miterLimit;

    public CanvasMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        holder.strokePaint.setStrokeMiter(miterLimit);
    }

    @Override
    public boolean isSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }
}
