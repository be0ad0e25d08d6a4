/*
 * Canvas operation that switches the fill to a solid color. It clears any fill shader, stores the
 * color as the current fill color, and sets the fill paint to that color scaled by the state's
 * global alpha.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasDrawState;

public class SolidColorOperation extends CanvasOperation {
    private final int color;

    public SolidColorOperation(int color) {
        this.color = color;
    }

    private int withAlpha(int originColor, int baseAlpha) {
        if (baseAlpha >= 255) {
            return originColor;
        }
        final int originAlpha = 0xff & (originColor >>> 24);
        // Example: global alpha 128 with color alpha 255 gives 128*255/255 = 128; a negative
        // global alpha becomes 0, leaving the color fully transparent.
        final int alpha = (baseAlpha < 0 ? 0 : baseAlpha) * originAlpha / 255;
        return (originColor & 0x00ffffff) | (alpha << 24);
    }

    @Override
    public void draw(CanvasDrawState nodeData) {
        if (nodeData == null) {
            return;
        }
        nodeData.fillPaint.setShader(null);

        nodeData.fillColor = this.color;
        int color = withAlpha(nodeData.fillColor, nodeData.globalAlpha);
        nodeData.fillPaint.setColor(color);
    }
}
