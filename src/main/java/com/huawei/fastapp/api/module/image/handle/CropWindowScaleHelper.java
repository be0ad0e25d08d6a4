package com.huawei.fastapp.api.module.image.handle;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.module.image.edge.Edge;

/**
 * Support resizing the crop box by its horizontal and vertical edges.
 */
class CropWindowScaleHelper {
    private Edge mHorizontalEdge;

    private Edge mVerticalEdge;

    /**
     * Either edge may be null; a null edge is not updated.
     */
    CropWindowScaleHelper(Edge horizontalEdge, Edge verticalEdge) {
        this.mHorizontalEdge = horizontalEdge;
        this.mVerticalEdge = verticalEdge;
    }

    /**
     * Update the crop box using horizontal and vertical edge.
     *
     * @param x the x-coordinate.
     * @param y the y-coordinate.
     * @param bounds the bound.
     */
    void updateCropWindow(float x, float y, @NonNull RectF bounds) {
        if (mHorizontalEdge != null) {
            mHorizontalEdge.updateCoordinate(x, y, bounds);
        }

        if (mVerticalEdge != null) {
            mVerticalEdge.updateCoordinate(x, y, bounds);
        }
    }
}
