/*
 * Fills the rectangle from (x, y) to (x + width, y + height) with the fill paint and flushes the
 * layer.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语fillrect具体实现
 */
public class CanvasFillRect extends BaseCanvasAction {
    private final float x, y, width, height;

    public CanvasFillRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        drawHolder.currentCanvas.drawRect(x, y, x + width, y + height, drawHolder.fillPaint);
        drawHolder.flushLayer();
    }
}
