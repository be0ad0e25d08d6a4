/*
 * Draws the renderer's current path with its paint, then calls afterDraw on the same renderer.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class CanvasPathDrawOp extends DefaultEnabledItem {
    @Override
    public void apply(CanvasRenderer renderer) {
        renderer.canvas.drawPath(renderer.path, renderer.paint);
        renderer.afterDraw();
    }
}
