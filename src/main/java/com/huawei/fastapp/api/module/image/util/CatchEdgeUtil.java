/*
 * Maps a touch point to the crop window part it grabs, then gives the offset from that part to the
 * touch. getPressedHandle runs on the press; getOffset is then called with its non-null result and
 * the same window. The window is given as four floats and targetRadius is the grab tolerance in
 * the same units.
 */
package com.huawei.fastapp.api.module.image.util;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.module.image.handle.CropWindowEdgeSelector;

/**
 * Finds the part of the crop window that a press grabs: corners first, then edges, then the
 * inside.
 */
public class CatchEdgeUtil {

    private CatchEdgeUtil() {
    }

    /**
     * Get the pressed part of the crop window.
     *
     * @return the corner or edge within the radius, CENTER inside the window, else null.
     */
    public static CropWindowEdgeSelector getPressedHandle(float x, float y, float left, float top,
        float right, float bottom, float targetRadius) {
        // Picks the nearest corner, checked TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT; the
        // strict less-than keeps the earlier corner on a tie.
        CropWindowEdgeSelector nearest = CropWindowEdgeSelector.TOP_LEFT;
        float min = distance(x, y, left, top);
        float dist = distance(x, y, right, top);
        if (dist < min) {
            min = dist;
            nearest = CropWindowEdgeSelector.TOP_RIGHT;
        }
        dist = distance(x, y, left, bottom);
        if (dist < min) {
            min = dist;
            nearest = CropWindowEdgeSelector.BOTTOM_LEFT;
        }
        dist = distance(x, y, right, bottom);
        if (dist < min) {
            min = dist;
            nearest = CropWindowEdgeSelector.BOTTOM_RIGHT;
        }
        // Example with window 0,0,100,100 and radius 20: a press at (10,5) is about 11.2 from the
        // top-left corner, so it returns TOP_LEFT.
        if (min <= targetRadius) {
            return nearest;
        }
        // Same window, a press at (50,8): the nearest corner is over 50 away, but it lies within
        // 20 of the top edge with x inside (0,100), so TOP. The zones reach the radius outside the
        // window too.
        if (isInHorizontalTargetZone(x, y, left, right, top, targetRadius)) {
            return CropWindowEdgeSelector.TOP;
        }
        if (isInHorizontalTargetZone(x, y, left, right, bottom, targetRadius)) {
            return CropWindowEdgeSelector.BOTTOM;
        }
        if (isInVerticalTargetZone(x, y, left, top, bottom, targetRadius)) {
            return CropWindowEdgeSelector.LEFT;
        }
        if (isInVerticalTargetZone(x, y, right, top, bottom, targetRadius)) {
            return CropWindowEdgeSelector.RIGHT;
        }
        // A press at (50,50) gets CENTER; one at (150,50) matches nothing and gets null.
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return CropWindowEdgeSelector.CENTER;
        }
        return null;
    }

    /**
     * Get the offset of the grabbed corner, edge or centre from the touch point.
     */
    public static void getOffset(@NonNull CropWindowEdgeSelector selector, float x, float y,
        float left, float top, float right, float bottom, @NonNull PointF touchOffset) {
        // Offset is the grabbed point minus the touch; for CENTER the grabbed point is the window
        // centre. Example: TOP_LEFT with left 0, top 0 and a touch at (10,5) gives (-10,-5). Edge
        // cases leave the other axis at 0.
        float offsetX = 0;
        float offsetY = 0;
        switch (selector) {
            case TOP_LEFT:
                offsetX = left - x;
                offsetY = top - y;
                break;
            case TOP_RIGHT:
                offsetX = right - x;
                offsetY = top - y;
                break;
            case BOTTOM_LEFT:
                offsetX = left - x;
                offsetY = bottom - y;
                break;
            case BOTTOM_RIGHT:
                offsetX = right - x;
                offsetY = bottom - y;
                break;
            case LEFT:
                offsetX = left - x;
                break;
            case TOP:
                offsetY = top - y;
                break;
            case RIGHT:
                offsetX = right - x;
                break;
            case BOTTOM:
                offsetY = bottom - y;
                break;
            case CENTER:
                offsetX = (right + left) / 2 - x;
                offsetY = (top + bottom) / 2 - y;
                break;
            default:
                break;
        }
        touchOffset.x = offsetX;
        touchOffset.y = offsetY;
    }

    /**
     * Straight-line distance between the two points.
     */
    private static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static boolean isInHorizontalTargetZone(float x, float y, float left, float right,
        float edgeY, float targetRadius) {
        // Strict bounds on x leave the edge's end points out; those spots are already within a
        // corner's radius.
        return x > left && x < right && Math.abs(y - edgeY) <= targetRadius;
    }

    private static boolean isInVerticalTargetZone(float x, float y, float edgeX, float top,
        float bottom, float targetRadius) {
        return Math.abs(x - edgeX) <= targetRadius && y > top && y < bottom;
    }
}
