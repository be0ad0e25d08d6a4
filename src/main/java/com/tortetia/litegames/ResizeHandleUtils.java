/*
 * Geometry helpers for resizing a rectangle by dragging. findNearestHandle maps a touch point to a
 * corner, an edge, the centre or nothing. computeHandleOffset writes the vector from the touch
 * point to that handle's position into a caller-supplied point.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Resize handle util.
 */
public class ResizeHandleUtils {
    /**
     * Plain Euclidean distance, computed in float and returned via a double square root.
     */
    private static float distanceBetween(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Fills offset rather than returning it: handle position minus (x, y) on each axis that handle
     * controls, and 0 on the other axis for edges. For example, TOP_LEFT with left 10, top 20 and
     * touch (13, 25) gives (-3, -5).
     */
    public static void computeHandleOffset(@NonNull ResizeHandle type,
                                           float x,
                                           float y,
                                           float left,
                                           float top,
                                           float right,
                                           float bottom,
                                           @NonNull PointF offset) {
        float x0, y0;

        switch (type) {
            case TOP:
                x0 = 0f;
                y0 = top - y;
                break;
            case BOTTOM:
                x0 = 0f;
                y0 = bottom - y;
                break;
            case LEFT:
                x0 = left - x;
                y0 = 0f;
                break;
            case RIGHT:
                x0 = right - x;
                y0 = 0f;
                break;
            case TOP_LEFT:
                x0 = left - x;
                y0 = top - y;
                break;
            case TOP_RIGHT:
                x0 = right - x;
                y0 = top - y;
                break;
            case BOTTOM_LEFT:
                x0 = left - x;
                y0 = bottom - y;
                break;
            case BOTTOM_RIGHT:
                x0 = right - x;
                y0 = bottom - y;
                break;
            case CENTER:
                // The centre handle uses the rectangle's midpoint; left 0, right 100 and touch x
                // 40 give an x offset of 10.
                x0 = 0.5f * (left + right) - x;
                y0 = 0.5f * (top + bottom) - y;
                break;
            default:
                // Any handle value not listed gets a zero offset; a null type would throw
                // NullPointerException at the switch instead.
                x0 = 0f;
                y0 = 0f;
                break;
        }

        offset.x = x0;
        offset.y = y0;
    }

    /**
     * Finds the handle nearest to the given point.
     */
    public static ResizeHandle findNearestHandle(float x, float y, float left, float top, float right, float bottom,
                                                 float distance) {
        // Corners are tested first and win whenever the nearest lies within distance; because each
        // comparison is strict, a tie keeps the earlier corner in the order top-left, top-right,
        // bottom-left, bottom-right.
        float dist = Float.POSITIVE_INFINITY;
        ResizeHandle ret = null;

        float tmp;

        // check point related cases
        if ((tmp = distanceBetween(x, y, left, top)) < dist) {
            dist = tmp;
            ret = ResizeHandle.TOP_LEFT;
        }
        if ((tmp = distanceBetween(x, y, right, top)) < dist) {
            dist = tmp;
            ret = ResizeHandle.TOP_RIGHT;
        }
        if ((tmp = distanceBetween(x, y, left, bottom)) < dist) {
            dist = tmp;
            ret = ResizeHandle.BOTTOM_LEFT;
        }
        if ((tmp = distanceBetween(x, y, right, bottom)) < dist) {
            dist = tmp;
            ret = ResizeHandle.BOTTOM_RIGHT;
        }
        // For example, with rectangle (0, 0, 100, 100), touch (3, 4) and distance 10, the top-left
        // corner is 5 away and is returned.
        if (dist <= distance) {
            return ret;
        }
        // check line related cases
        if (x > left && x < right && Math.abs(y - top) <= distance) {
            return ResizeHandle.TOP;
        }
        if (x > left && x < right && Math.abs(y - bottom) <= distance) {
            return ResizeHandle.BOTTOM;
        }
        if (Math.abs(x - left) <= distance && y > top && y < bottom) {
            return ResizeHandle.LEFT;
        }
        if (Math.abs(x - right) <= distance && y > top && y < bottom) {
            return ResizeHandle.RIGHT;
        }
        // other cases
        FastLogUtils.d("CatchEdgeUtil", "Other cases.");
        // Any point inside the rectangle, borders included, that is near no handle selects the
        // centre; points outside return null.
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return ResizeHandle.CENTER;
        }
        // if cannot catch, return null.
        return null;
    }
}
