/*
 * Passes the composite operation name to the draw holder, which decides how later drawing blends.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语composeop具体实现
 */
public class CanvasGlobalComposeOperation extends BaseCanvasAction {
    private final String operation;

    public CanvasGlobalComposeOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        drawHolder.setGlobalCompositeOperation(operation);
    }
}
