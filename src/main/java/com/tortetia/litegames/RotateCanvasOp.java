/*
 * Canvas operation that rotates the drawing canvas by an angle given in radians.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasDrawContext;

public class RotateCanvasOp extends CanvasOperation {
    private final float rotation;

    public RotateCanvasOp(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void applyTo(CanvasDrawContext context) {
        // Canvas.rotate takes degrees, so radians are converted: 1.5708 becomes 90.
        context.canvas.rotate((float) ((this.rotation * 180.0f) / 3.141592653589793d));
    }
}
