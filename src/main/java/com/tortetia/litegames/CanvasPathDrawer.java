/*
 * Draws the renderer's current path with its paint onto its canvas, and then lets the renderer
 * finish the draw. It reports itself enabled only on API level 28 and above.
 */
package com.tortetia.litegames;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class CanvasPathDrawer extends DefaultEnabledItem {
    public CanvasPathDrawer() {
    }

    @Override
    public boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 28;
    }

    @Override
    public void draw(CanvasRenderer canvasRenderer) {
        canvasRenderer.canvas.drawPath(canvasRenderer.path, canvasRenderer.paint);
        canvasRenderer.afterDraw();
    }
}
