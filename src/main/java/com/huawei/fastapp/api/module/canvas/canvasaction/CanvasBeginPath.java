/*
 * Starts a new path by clearing every contour in the shared current path.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语beginpath具体实现
 */
public class CanvasBeginPath extends BaseCanvasAction {
    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        drawHolder.currentPath.reset();
    }
}
