/*
 * Stores the given baseline value in the holder's miterLimit field; no paint or canvas is touched.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

public class CanvasSetTextBaseLine extends BaseCanvasAction {
    private final int baseLine;

    public CanvasSetTextBaseLine(int baseLine) {
        this.baseLine = baseLine;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        holder.miterLimit = baseLine;
    }
}
