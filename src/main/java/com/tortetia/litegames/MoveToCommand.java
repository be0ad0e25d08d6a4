/*
 * Draw command that moves the pen to a fixed point once the canvas is ready.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

/**
 * Sets the 2D position of the pen on the canvas.
 */
public class MoveToCommand extends DefaultEnabledItem {
    private final float startX;
    private final float startY;

    public MoveToCommand(float inputX, float inputY) {
        startX = inputX;
        startY = inputY;
    }

    @Override
    public void onCanvasReady(CanvasRenderer canvasRenderer) {
        // Both the renderer's current coordinates and its path start a new subpath at this point.
        canvasRenderer.currentX = startX;
        canvasRenderer.currentY = startY;

        canvasRenderer.path.moveTo(startX, startY);
    }
}
