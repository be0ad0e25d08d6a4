package com.huawei.quickcard.views.image.view;

import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.huawei.quickcard.base.annotation.DoNotShrink;
import com.huawei.quickcard.framework.border.Border;

/**
 * Border renderer for image views. prepare() receives the border and the view bounds;
 * drawMaskLayer and drawBorderStroke then paint onto the canvas they are given.
 */
@DoNotShrink
public interface IBorderDrawer {
    /**
     * Updates the border to be drawn.
     *
     * @param newBorder The border to be drawn
     * @param viewBound the bound of current view
     */
    void prepare(@NonNull Border newBorder, @NonNull Rect viewBound);

    /**
     * Draws the mask layer
     *
     * @param canvas the canvas
     * @param rect current rect bound
     */
    void drawMaskLayer(@NonNull Canvas canvas, @NonNull Rect rect);

    /**
     * Draws the border stroke
     *
     * @param canvas the canvas
     * @param rect current rect bound
     */
    void drawBorderStroke(@NonNull Canvas canvas, @NonNull Rect rect);
}
