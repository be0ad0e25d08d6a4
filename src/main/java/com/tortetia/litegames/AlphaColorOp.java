/*
 * Canvas operation that sets a solid fill color. It clears any shader, records the color on the
 * context, and paints with the context's global alpha folded into the color's alpha channel.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasContext;

public class AlphaColorOp extends CanvasOperation {

    private final int color;

    public AlphaColorOp(int color) {
        this.color = color;
    }

    // Scales the alpha channel of the color by the given alpha (0-255).
    private int applyAlpha(int color, int alpha) {
        if (alpha >= 255) {
            return color;
        }
        // Example: an alpha byte of 0x80 with globalAlpha 128 gives 128*128/255 = 64, which is
        // 0x40. A negative alpha clamps to 0 and leaves the color fully transparent.
        return (color & 0xffffff) | (((((color >>> 24) * (alpha < 0 ? 0 : alpha)) / 255) & 255) << 24);
    }

    @Override
    public void draw(CanvasContext context) {
        context.colorPaint.setShader(null);
        int color = context.color = this.color;
        context.colorPaint.setColor(applyAlpha(color, context.globalAlpha));
    }
}
