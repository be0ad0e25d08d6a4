package com.huawei.fastapp.api.module.image.edge;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * The four edges of the crop window. Each edge holds its own coordinate: x for LEFT and RIGHT,
 * y for TOP and BOTTOM.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /**
     * Smallest width and height of the crop window.
     */
    private static final float MIN_CROP_LENGTH = 80.0F;

    private float mCoordinate = 0;

    public float getCoordinate() {
        return mCoordinate;
    }

    public void initCoordinate(float coordinate) {
        mCoordinate = coordinate;
    }

    public void offset(float distance) {
        mCoordinate += distance;
    }

    /**
     * Whether this edge lies outside the given rect; an edge on the rect's side counts as inside.
     *
     * @param rect the bound.
     * @return true if the edge is outside.
     */
    public boolean isOutsideMargin(@NonNull RectF rect) {
        switch (this) {
            case LEFT:
                return mCoordinate < rect.left;
            case TOP:
                return mCoordinate < rect.top;
            case RIGHT:
                return mCoordinate > rect.right;
            default:
                return mCoordinate > rect.bottom;
        }
    }

    /**
     * Moves this edge to the touch point, kept inside the bound and at least the minimum length
     * from the opposite edge.
     *
     * @param x the x-coordinate.
     * @param y the y-coordinate.
     * @param bounds the bound.
     */
    public void updateCoordinate(float x, float y, @NonNull RectF bounds) {
        switch (this) {
            case LEFT:
                mCoordinate = adjustLeft(x, bounds);
                break;
            case TOP:
                mCoordinate = adjustTop(y, bounds);
                break;
            case RIGHT:
                mCoordinate = adjustRight(x, bounds);
                break;
            default:
                mCoordinate = adjustBottom(y, bounds);
                break;
        }
    }

    private static float adjustLeft(float x, @NonNull RectF bounds) {
        if (x < bounds.left) {
            return bounds.left;
        }
        float right = RIGHT.getCoordinate();
        return x + MIN_CROP_LENGTH >= right ? right - MIN_CROP_LENGTH : x;
    }

    private static float adjustTop(float y, @NonNull RectF bounds) {
        if (y < bounds.top) {
            return bounds.top;
        }
        float bottom = BOTTOM.getCoordinate();
        return y + MIN_CROP_LENGTH >= bottom ? bottom - MIN_CROP_LENGTH : y;
    }

    private static float adjustRight(float x, @NonNull RectF bounds) {
        if (x > bounds.right) {
            return bounds.right;
        }
        float left = LEFT.getCoordinate();
        return x - MIN_CROP_LENGTH <= left ? left + MIN_CROP_LENGTH : x;
    }

    private static float adjustBottom(float y, @NonNull RectF bounds) {
        if (y > bounds.bottom) {
            return bounds.bottom;
        }
        float top = TOP.getCoordinate();
        return y - MIN_CROP_LENGTH <= top ? top + MIN_CROP_LENGTH : y;
    }
}
