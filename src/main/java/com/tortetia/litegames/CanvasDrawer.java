package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Object that can be drawn into a canvas with a transformation matrix.
 */
public interface CanvasDrawer extends DependencyNode2 {
    /**
     * Paint the component into a canvas.
     *
     * @param canvas  the canvas into which to draw the component.
     * @param matrix  the matrix applied to canvas.
     * @param program the program value passed by the caller.
     */
    void drawWithMatrix(Canvas canvas, Matrix matrix, int program);

    /**
     * Works on the given bounds rectangle with the current matrix.
     *
     * @param bounds bounds rectangle.
     * @param matrix current view matrix.
     */
    void mapRect(RectF bounds, Matrix matrix, boolean free);
}
