/*
 * Drags the whole crop rectangle so that its center follows the touch point, while keeping it
 * inside the image bounds. The four Edge constants hold the rectangle's coordinates as shared
 * state. First all four edges shift by the same offset. Then, on each axis, an edge that Edge
 * reports as outside the bounds is put back onto the bound, and the opposite edge moves by the
 * same correction, so the width and height stay the same. Both edges are passed as null to the
 * base constructor because this override replaces its per-edge update.
 */
package com.huawei.fastapp.api.module.image.handle;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.module.image.edge.Edge;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Support moving the crop box.
 */
class CropWindowMoveHelper extends CropWindowScaleHelper {
    private static final String TAG = "CropWindowMoveHelper";

    CropWindowMoveHelper() {
        super(null, null);
    }

    @Override
    void updateCropWindow(float x, float y, @NonNull RectF bounds) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // The offset moves the center to the touch point, for example left 100, right 300 (center
        // 200), touch x 250 gives offsetX 50, so left becomes 150 and right 350.
        float offsetX = x - ((left + right) / 2);
        float offsetY = y - ((top + bottom) / 2);
        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);

        // After moving the horizontal position, check whether it exceeds the image margin.
        if (Edge.LEFT.isOutsideMargin(bounds)) {
            float leftPre = Edge.LEFT.getCoordinate();
            Edge.LEFT.initCoordinate(bounds.left);
            float currentLeft = Edge.LEFT.getCoordinate();
            // The correction is taken from the coordinate read back after initCoordinate; for
            // example, bounds.left 0 and left -20 give 20, so right also moves 20 and the width is
            // kept.
            float realOffsetLeft = currentLeft - leftPre;
            Edge.RIGHT.offset(realOffsetLeft);
        } else if (Edge.RIGHT.isOutsideMargin(bounds)) {
            float rightPre = Edge.RIGHT.getCoordinate();
            Edge.RIGHT.initCoordinate(bounds.right);
            float currentRight = Edge.RIGHT.getCoordinate();
            float realOffsetRight = currentRight - rightPre;
            Edge.LEFT.offset(realOffsetRight);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }

        // After the vertical position is moved, check whether it exceeds the image margin.
        if (Edge.TOP.isOutsideMargin(bounds)) {
            float topPre = Edge.TOP.getCoordinate();
            Edge.TOP.initCoordinate(bounds.top);
            float currentTop = Edge.TOP.getCoordinate();
            float realOffsetTop = currentTop - topPre;
            Edge.BOTTOM.offset(realOffsetTop);
        } else if (Edge.BOTTOM.isOutsideMargin(bounds)) {
            float bottomPre = Edge.BOTTOM.getCoordinate();
            Edge.BOTTOM.initCoordinate(bounds.bottom);
            float currentBottom = Edge.BOTTOM.getCoordinate();
            float realOffsetBottom = currentBottom - bottomPre;
            Edge.TOP.offset(realOffsetBottom);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }
}
