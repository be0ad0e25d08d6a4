/*
 * Sets a solid fill color whose alpha is scaled by the holder's global alpha.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D fillStyle
 *
 */
public class CanvasSetFillStyleColor extends BaseCanvasAction {
    private final int color;

    public CanvasSetFillStyleColor(int color) {
        this.color = color;
    }

    /**
     * Scales the color's alpha channel by alpha out of 255 and keeps the RGB bits. An alpha of 255
     * or more returns the color unchanged, and a negative alpha gives full transparency.
     */
    private int applyAlpha(int color, int alpha) {
        if (alpha >= 255) {
            return color;
        }
        int srcA = (color >>> 24);
        // For example, srcA 128 with alpha 128 gives 128*128/255 = 64, so 0x80FF0000 becomes
        // 0x40FF0000.
        int result = srcA * (alpha < 0 ? 0 : alpha) / 255;
        return color & 0xFFFFFF | (result << 24);
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        if (holder == null) {
            return;
        }
        // Clearing the shader lets the solid color show instead of an earlier gradient or pattern;
        // the unscaled color is kept in fillColor.
        holder.fillPaint.setShader(null);
        holder.fillColor = color;
        holder.fillPaint.setColor(applyAlpha(holder.fillColor, holder.globalAlpha));
    }
}
