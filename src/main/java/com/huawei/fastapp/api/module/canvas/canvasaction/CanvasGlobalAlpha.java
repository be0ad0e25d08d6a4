/*
 * Applies a global alpha to the fill and stroke paints. The 0–1 alpha is scaled to 0–255, and each
 * stored base colour's alpha channel is multiplied by it.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语globalalpha具体实现
 */
public class CanvasGlobalAlpha extends BaseCanvasAction {
    private final float alpha;
    private static final int MAX_ALPHA = 0xff;

    public CanvasGlobalAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * For example, color 0x80FF0000 with alpha 127 gives 128 * 127 / 255 = 63, so the result is
     * 0x3FFF0000. Values of 255 or more return the colour unchanged, and negative values clear the
     * alpha.
     */
    private int applyAlpha(int color, int alpha) {
        int stateAlpha = alpha;
        if (stateAlpha >= MAX_ALPHA) {
            return color;
        }
        if (stateAlpha < 0) {
            stateAlpha = 0;
        }
        int paintAlpha = (color >>> 24);
        return (color & 0x00FFFFFF) | (((paintAlpha * stateAlpha / MAX_ALPHA) << 24));
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        // The result is computed from the stored fillColor/strokeColor rather than the current
        // paint colours, so repeated calls do not compound. For example, 0.5 becomes (int) 127.5 =
        // 127.
        drawHolder.globalAlpha = (int) (MAX_ALPHA * this.alpha);
        int resultFillColor = applyAlpha(drawHolder.fillColor, drawHolder.globalAlpha);
        int resultStrokeColor = applyAlpha(drawHolder.strokeColor, drawHolder.globalAlpha);
        drawHolder.fillPaint.setColor(resultFillColor);
        drawHolder.strokePaint.setColor(resultStrokeColor);
    }
}
