package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasContext;

/**
 * Shifts the canvas origin by fixed offsets. It adds to any transform already on the canvas, so
 * two effects of (10, 0) move drawing 20 to the right.
 */
public class TranslateEffect extends CanvasOperation {

    /**
     * Offset in the X direction.
     */
    private final float mOffsetX;

    /**
     * Offset in the Y direction.
     */
    private final float mOffsetY;

    /**
     * Constructor
     *
     * @param offsetX The x coordinate of the amount to move in X direction.
     * @param offsetY The y coordinate of the amount to move in Y direction.
     */
    public TranslateEffect(float offsetX, float offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    @Override
    public void applyTranslate(CanvasContext context) {
        context.canvas.translate(mOffsetX, mOffsetY);
    }
}
