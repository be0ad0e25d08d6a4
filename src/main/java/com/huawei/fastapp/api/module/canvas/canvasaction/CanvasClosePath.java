/*
 * Closes the current contour of the shared path back to its start point.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语closepath具体实现
 */
public class CanvasClosePath extends BaseCanvasAction {
    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        drawHolder.currentPath.close();
    }
}
