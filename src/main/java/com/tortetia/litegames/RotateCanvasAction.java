/*
 * Rotates a canvas by an angle given in radians, converting it to degrees when the canvas is
 * ready.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

/**
 * Rotation canvas
 */
public class RotateCanvasAction extends DefaultEnabledItem {
    private final float radians;

    public RotateCanvasAction(float radians) {
        // Rotation angle in radians
        this.radians = radians;
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        // For example, π/2 radians gives (π/2 × 180) / π = 90 degrees.
        float finalDegrees = (float) ((radians * 180) / Math.PI);
        renderer.canvas.rotate(finalDegrees);
    }
}
