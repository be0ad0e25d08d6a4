/*
 * Canvas operation that adds a straight line from the current point to the stored coordinates. It
 * also moves the canvas's current point there, so later operations continue from that end.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasContext;

public class LineToOp extends CanvasOperation {
    private final float startX;
    private final float startY;

    public LineToOp(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void draw(CanvasContext canvas) {
        canvas.currentX = this.startX;
        canvas.currentY = this.startY;
        canvas.path.lineTo(this.startX, this.startY);
    }
}
