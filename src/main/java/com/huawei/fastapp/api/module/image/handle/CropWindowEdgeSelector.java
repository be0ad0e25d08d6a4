package com.huawei.fastapp.api.module.image.handle;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.module.image.edge.Edge;

/**
 * The part of the crop window that a press grabs: a corner, an edge, or the centre (which moves
 * the whole window).
 */
public enum CropWindowEdgeSelector {
    TOP_LEFT(new CropWindowScaleHelper(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CropWindowScaleHelper(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CropWindowScaleHelper(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CropWindowScaleHelper(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new CropWindowScaleHelper(null, Edge.LEFT)),
    TOP(new CropWindowScaleHelper(Edge.TOP, null)),
    RIGHT(new CropWindowScaleHelper(null, Edge.RIGHT)),
    BOTTOM(new CropWindowScaleHelper(Edge.BOTTOM, null)),
    CENTER(new CropWindowMoveHelper());

    private final CropWindowScaleHelper mHelper;

    CropWindowEdgeSelector(CropWindowScaleHelper helper) {
        mHelper = helper;
    }

    /**
     * Update the crop window for the touch point.
     *
     * @param x the x-coordinate.
     * @param y the y-coordinate.
     * @param bounds the bound.
     */
    public void updateCropWindow(float x, float y, @NonNull RectF bounds) {
        mHelper.updateCropWindow(x, y, bounds);
    }
}
