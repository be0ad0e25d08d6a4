/*
 * Fills the current path with the fill paint and then flushes the layer.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语fill具体实现
 */
public class CanvasFill extends BaseCanvasAction {
    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        drawHolder.currentCanvas.drawPath(drawHolder.currentPath, drawHolder.fillPaint);
        drawHolder.flushLayer();
    }
}
