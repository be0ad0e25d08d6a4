/*
 * Sets the text size of the fill paint only, using the value as given without pixel conversion;
 * the stroke paint keeps its size.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D font size
 *
 */
public class CanvasSetFontSize extends BaseCanvasAction {
    private final float size;

    public CanvasSetFontSize(float size) {
        this.size = size;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        holder.fillPaint.setTextSize(size);
    }
}
