/*
 * Strokes a rectangle outline with the stroke paint, turning width and height into right and
 * bottom edges.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

public class CanvasStrokeRect extends BaseCanvasAction {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public CanvasStrokeRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // For example, x=10 with width=20 gives a right edge of 30.
        holder.currentCanvas.drawRect(x, y, x + width, y + height, holder.strokePaint);
    }
}
