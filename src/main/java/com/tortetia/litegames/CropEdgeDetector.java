/*
 * Hit-tests touches against a rectangle and computes how far a touch is from the part it grabbed.
 * findHitHandle tries the four corners first, then the four edges, then the interior, and returns
 * null when none applies. getHandleOffset then gives the vector from the touch to that handle's
 * reference point, so a drag can keep the handle at the same relative spot. Both methods expect
 * left <= right and top <= bottom.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

public class CropEdgeDetector {

    /**
     * Straight-line (Euclidean) distance between the two points.
     */
    private static float distance(float xPos, float yPos, float xOffset,
                                  float yOffset) {
        float x = xPos - xOffset;
        float y = yPos - yOffset;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into offset. Side handles leave the axis they do not control at 0, and any handle not
     * listed leaves (0, 0). For example, TOP_LEFT with left 100, top 50 and a touch at (110, 60)
     * gives (-10, -10). CENTER on (0, 0, 200, 100) with a touch at (90, 40) gives (10, 10).
     */
    public static void getHandleOffset(@NonNull Anchor handle, float touchXPos, float touchYPos,
                                       float left, float top, float right, float bottom, @NonNull PointF offset) {
        float x = 0;
        float y = 0;

        switch (handle) {
            case TOP_LEFT:
                x = left - touchXPos;
                y = top - touchYPos;
                break;
            case TOP_RIGHT:
                x = right - touchXPos;
                y = top - touchYPos;
                break;
            case BOTTOM_LEFT:
                x = left - touchXPos;
                y = bottom - touchYPos;
                break;
            case BOTTOM_RIGHT:
                x = right - touchXPos;
                y = bottom - touchYPos;
                break;
            case LEFT:
                x = left - touchXPos;
                y = 0;
                break;
            case TOP:
                x = 0;
                y = top - touchYPos;
                break;
            case RIGHT:
                x = right - touchXPos;
                y = 0;
                break;
            case BOTTOM:
                x = 0;
                y = bottom - touchYPos;
                break;
            case CENTER:
                float centerX = (right + left) / 2;
                float centerY = (top + bottom) / 2;
                x = centerX - touchXPos;
                y = centerY - touchYPos;
                break;
            default:
                break;
        }

        offset.x = x;
        offset.y = y;
    }

    /**
     * 该函数用来监测点击时距离分界点最近的边及其分界点
     */
    public static Anchor findHitHandle(float touchXPos, float touchYPos,
                                       float left, float top, float right, float bottom, float touchTolerance) {
        Anchor handleToReturn = null;

        // 左上角顶点
        float minValue = Float.POSITIVE_INFINITY;
        // Corners are compared with strict <, so on equal distances the earlier corner wins, in
        // the order top-left, top-right, bottom-left, bottom-right.
        float topLeftDistance = distance(touchXPos, touchYPos, left, top);
        if (topLeftDistance < minValue) {
            minValue = topLeftDistance;
            handleToReturn = Anchor.TOP_LEFT;
        }

        // 右上角顶点
        float topRightDistance = distance(touchXPos, touchYPos, right, top);
        if (topRightDistance < minValue) {
            minValue = topRightDistance;
            handleToReturn = Anchor.TOP_RIGHT;
        }

        // 左下角顶点
        float bottomLeftDistance = distance(touchXPos, touchYPos, left, bottom);
        if (bottomLeftDistance < minValue) {
            minValue = bottomLeftDistance;
            handleToReturn = Anchor.BOTTOM_LEFT;
        }

        // 右下角顶点
        float bottomRightDistance = distance(touchXPos, touchYPos, right,
                bottom);
        if (bottomRightDistance < minValue) {
            minValue = bottomRightDistance;
            handleToReturn = Anchor.BOTTOM_RIGHT;
        }

        // A corner wins only when the nearest one is within tolerance; for example, with tolerance
        // 20, a touch 15 away picks that corner.
        if (minValue <= touchTolerance) {
            return handleToReturn;
        }

        // 上边
        if (isOnHorizontalEdge(touchXPos, touchYPos, left, right, top, touchTolerance)) {
            handleToReturn = Anchor.TOP;
            return handleToReturn;
        }

        // 下边
        if (isOnHorizontalEdge(touchXPos, touchYPos, left, right, bottom, touchTolerance)) {
            handleToReturn = Anchor.BOTTOM;
            return handleToReturn;
        }

        // 左边
        if (isOnVerticalEdge(touchXPos, touchYPos, left, top, bottom, touchTolerance)) {
            handleToReturn = Anchor.LEFT;
            return handleToReturn;
        }

        // 右边
        if (isOnVerticalEdge(touchXPos, touchYPos, right, top, bottom, touchTolerance)) {
            handleToReturn = Anchor.RIGHT;
            return handleToReturn;
        }

        FastLogUtils.d("CatchEdgeUtil", "Other cases.");
        boolean isInsideRect = false;
        // Reached only when no corner or edge applies; a touch inside the borders, with the
        // borders themselves counted, becomes CENTER, and any other touch gives null.
        isInsideRect = isInsideRect(touchXPos, touchYPos, left, top, right, bottom);

        if (isInsideRect) {
            handleToReturn = Anchor.CENTER;
            return handleToReturn;
        }

        return null;
    }

    private static boolean isOnHorizontalEdge(float touchXPos,
                                              float touchYPos, float left, float right, float top,
                                              float touchTolerance) {
        // The x bounds are strict, so a touch exactly at a corner's x never counts as on this
        // edge.
        return (touchXPos > left && touchXPos < right
                && Math.abs(touchYPos - top) <= touchTolerance);
    }

    private static boolean isOnVerticalEdge(float touchXPos,
                                            float touchYPos, float left, float top, float bottom,
                                            float touchTolerance) {
        return (Math.abs(touchXPos - left) <= touchTolerance
                && touchYPos > top && touchYPos < bottom);
    }

    private static boolean isInsideRect(float touchXPos, float touchYPos,
                                        float left, float top, float right, float bottom) {

        // The bounds are inclusive, unlike the edge tests.
        return (touchXPos >= left && touchXPos <= right && touchYPos >= top && touchYPos <= bottom);
    }
}
