/*
 * Strokes the holder's current path with the stroke paint and then calls flushLayer. isSupported
 * allows this only on Android P or newer.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

public class CanvasStroke extends BaseCanvasAction {

    @Override
    public void draw(CanvasDrawHolder holder) {
        holder.currentCanvas.drawPath(holder.currentPath, holder.strokePaint);
        holder.flushLayer();
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
