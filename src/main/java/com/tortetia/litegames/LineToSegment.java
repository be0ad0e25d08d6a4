/*
 * Path step that draws a straight line to a fixed point and makes that point the renderer's
 * current position.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class LineToSegment extends DefaultEnabledItem {

    private final float targetX;

    private final float targetY;

    public LineToSegment(float targetX, float targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public void onCanvasReady(CanvasRenderer canvasRenderer) {
        canvasRenderer.currentX = targetX;
        canvasRenderer.currentY = targetY;
        canvasRenderer.path.lineTo(targetX, targetY);
    }
}
