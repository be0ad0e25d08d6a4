/*
 * Geometry and easing helpers for crop views: rectangle centers and corners, edge lengths, cubic
 * easing and a rounded bounding box. Point arrays hold x,y pairs in sequence.
 */
package com.huawei.appgallery.common.media.crop.util;

import android.graphics.RectF;

import com.huawei.fastapp.utils.BigDecimalUtils;

public class CropMathUtils {
    /**
     * 根据矩形框获取矩形中心点坐标
     *
     * @param imageRect 矩形框
     * @return 中心点坐标
     */
    public static float[] getCenterPoint(RectF imageRect) {
        float[] center = new float[2];
        center[0] = imageRect.centerX();
        center[1] = imageRect.centerY();
        return center;
    }

    /**
     * Corners run clockwise from top-left, an order that getEdgeLengths relies on.
     */
    public static float[] getCornerPoints(RectF bounds) {
        float[] points = new float[8];
        points[0] = bounds.left;
        points[1] = bounds.top;
        points[2] = bounds.right;
        points[3] = bounds.top;
        points[4] = bounds.right;
        points[5] = bounds.bottom;
        points[6] = bounds.left;
        points[7] = bounds.bottom;
        return points;
    }

    /**
     * 计算矩形多边形的边长
     *
     * @param polygonPoints 矩形多边形顶点坐标
     * @return 边长
     */
    public static float[] getEdgeLengths(float[] polygonPoints) {
        float a =
                (float) Math.sqrt(Math.pow(polygonPoints[0] - polygonPoints[2], 2) + Math
                        .pow(polygonPoints[1] - polygonPoints[3], 2));
        float b =
                (float) Math.sqrt(Math.pow(polygonPoints[2] - polygonPoints[4], 2) + Math
                        .pow(polygonPoints[3] - polygonPoints[5], 2));
        return new float[] {a, b};
    }

    /**
     * t is elapsed time, b the start, c the total change and d the duration. The result is b at
     * t=0, b+c/2 at t=d/2 and b+c at t=d, accelerating and then decelerating.
     */
    public static float easeInOutCubic(float t, float b, float c, float d) {
        if ((t /= d / 2) < 1) {
            return c / 2 * t * t * t + b;
        }
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }

    /**
     * Decelerates only, returning b at t=0 and b+c at t=d.
     */
    public static float easeOutCubic(float t, float b, float c, float d) {
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    /**
     * 根据传递过来的多边形顶点坐标计算外界矩形框
     *
     * @param polygonPoints 多边形顶点坐标
     * @return 外界矩形框
     */
    public static RectF getBoundingRect(float[] polygonPoints) {
        RectF result =
                new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < polygonPoints.length; i += 2) {
            float pY = BigDecimalUtils.multiplyFloats(polygonPoints[i], 10);
            float pX = BigDecimalUtils.multiplyFloats(polygonPoints[i - 1], 10);

            // round the point to one decimal place
            float roundedX = BigDecimalUtils.divideIntFloat(Math.round(pX), 10);
            float roundedY = BigDecimalUtils.divideIntFloat(Math.round(pY), 10);
            result.left = Math.min(roundedX, result.left);
            result.top = Math.min(roundedY, result.top);
            result.right = Math.max(roundedX, result.right);
            result.bottom = Math.max(roundedY, result.bottom);
        }
        result.sort();
        return result;
    }
}
