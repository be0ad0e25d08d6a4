/*
 * Content that can draw itself onto a canvas under a matrix and report its bounds into a RectF.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface DrawableContent extends Content {
    void draw(Canvas canvas, Matrix matrix, int i);

    void getBounds(RectF rectF, Matrix matrix, boolean z);
}
