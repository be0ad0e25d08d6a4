/*
 * Sets a solid stroke colour on the stroke paint, faded by the holder's global alpha.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

public class CanvasSetStrokeStyleColor extends BaseCanvasAction {
    private final int color;

    public CanvasSetStrokeStyleColor(int color) {
        this.color = color;
    }

    /**
     * Only the top byte is scaled. For example, 0x80FF0000 with alpha 128 gives 128*128/255 = 64,
     * so the result is 0x40FF0000. Alpha of 255 or more keeps the colour, and negative alpha
     * clears it.
     */
    private int applyAlpha(int baseColor, int alpha) {
        if (alpha >= 255) {
            return baseColor;
        } else {
            return baseColor & 0x00FFFFFF | (baseColor >>> 24) * (alpha < 0 ? 0 : alpha) / 255 << 24;
        }
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // Any earlier pattern or gradient shader is dropped, because it would otherwise paint in
        // place of the colour.
        holder.strokePaint.setShader(null);

        holder.strokeColor = color;
        holder.strokePaint.setColor(applyAlpha(holder.strokeColor, holder.globalAlpha));
    }
}
