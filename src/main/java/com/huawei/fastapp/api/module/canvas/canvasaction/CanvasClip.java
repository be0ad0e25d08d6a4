/*
 * Limits later drawing on the current canvas to the area of the current path.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语clip具体实现
 */
public class CanvasClip extends BaseCanvasAction {
    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        drawHolder.currentCanvas.clipPath(drawHolder.currentPath);
    }
}
