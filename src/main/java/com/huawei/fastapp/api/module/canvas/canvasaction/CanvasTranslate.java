/*
 * Shifts the canvas origin on top of the current transform without saving state, so the shift
 * lasts for later drawing until a restore.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

public class CanvasTranslate extends BaseCanvasAction {
    private final float translateX;
    private final float translateY;

    public CanvasTranslate(float translateX, float translateY) {
        this.translateX = translateX;
        this.translateY = translateY;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        holder.currentCanvas.translate(translateX, translateY);
    }
}
