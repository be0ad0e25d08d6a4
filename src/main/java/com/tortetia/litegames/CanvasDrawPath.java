/*
 * A canvas operation that draws the context's current path with its current paint, then reports to
 * the context that drawing is done.
 */
package com.tortetia.litegames;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasRenderContext;

public class CanvasDrawPath extends CanvasOperation {
    @Override
    public boolean isSupported() {
        // Reported as supported only on Android API level 28 and above.
        return Build.VERSION.SDK_INT >= 28;
    }

    @Override
    public void draw(CanvasRenderContext canvasWrapper) {
        canvasWrapper.canvas.drawPath(canvasWrapper.path, canvasWrapper.paint);
        canvasWrapper.onDrawFinished();
    }
}
