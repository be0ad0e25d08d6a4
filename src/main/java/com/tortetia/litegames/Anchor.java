/*
 * Maps each screen anchor to a DualRenderer and applies it to a window rectangle. Corner constants
 * pair a vertical and a horizontal EdgeAnchor, side constants pass null for the axis they leave
 * out, and CENTER uses a CropWindowMoveHelper instead. applyTo forwards the touch point and
 * rectangle to the constant's renderer.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public enum Anchor {
    TOP_LEFT(new DualRenderer(
            EdgeAnchor.TOP,
            EdgeAnchor.LEFT)),
    TOP_RIGHT(new DualRenderer(
            EdgeAnchor.TOP,
            EdgeAnchor.RIGHT)),
    BOTTOM_LEFT(new DualRenderer(
            EdgeAnchor.BOTTOM,
            EdgeAnchor.LEFT)),
    BOTTOM_RIGHT(new DualRenderer(
            EdgeAnchor.BOTTOM,
            EdgeAnchor.RIGHT)),
    LEFT(new DualRenderer(
            null,
            EdgeAnchor.LEFT)),
    TOP(new DualRenderer(
            EdgeAnchor.TOP,
            null)),
    RIGHT(new DualRenderer(
            null,
            EdgeAnchor.RIGHT)),
    BOTTOM(new DualRenderer(
            EdgeAnchor.BOTTOM,
            null)),
    /**
     * CENTER hands a CropWindowMoveHelper to the constructor, which accepts it as a DualRenderer.
     */
    CENTER(new CropWindowMoveHelper());


    private DualRenderer strategy;

    Anchor(DualRenderer dualRenderer) {
        this.strategy = dualRenderer;
    }



    /**
     * How win changes depends only on the strategy chosen at construction, which is never replaced
     * afterwards.
     */
    public void applyTo(float touchX, float touchY, @NonNull RectF win) {
        strategy.applyToBoth(touchX, touchY, win);
    }
}
