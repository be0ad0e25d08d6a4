package com.huawei.litegames.service.floatwindow.anim;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Interpolator for a cubic Bezier easing with fixed endpoints (0,0) and (1,1). It inverts x by a
 * linear scan over 4096 samples, a step of about 0.000244.
 */
public class CubicBezierInterpolator implements Interpolator {
    private static final int COUNTS = 4096;
    private static final double PRECISION = 0.001;
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();
    private int currentIndex = 0;

    /**
     * Init controlPoint, four float numbers construct BezierCurve Inerpolator
     *
     * @param controlX1 controlPointBegin.x
     * @param controlY1 controlPointBegin.y
     * @param controlX2 controlPointEnd.x
     * @param controlY2 controlPointEnd.y
     */
    public CubicBezierInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        controlPoint1.x = controlX1;
        controlPoint1.y = controlY1;
        controlPoint2.x = controlX2;
        controlPoint2.y = controlY2;
    }

    /**
     * BezierCurve function. Return Cubic Bezier curve in interval [0,1]
     *
     * @param t        Animation Progress
     * @param start    Inerpolator start point (0,0)
     * @param control1 Control point Beginning
     * @param control2 Control poing End
     * @param end      Interpolator end point (1,1)
     * @return curve value at t
     */
    public static double cubicBezier(double t, double start, double control1, double control2, double end) {
        double temp = 1 - t;
        double t2 = t * t;
        double temp2 = temp * temp;
        double temp3 = temp2 * temp;
        // Bernstein form. For t = 0.5 with controls 0.2 and 0.8, the terms are 0.075 + 0.3 + 0.125
        // = 0.5.
        return temp3 * start + temp2 * 3 * t * control1 + temp * 3 * t2 * control2 + t2 * t * end;
    }

    @Override
    public float getInterpolation(float input) {
        float ret = input;
        // The scan resumes at the last match when the input has risen past it, and restarts
        // from the beginning otherwise.
        int value = cubicBezier(currentIndex * 1.0f / COUNTS, 0, controlPoint1.x, controlPoint2.x, 1) >= input
            ? 0 : currentIndex;
        for (; value < COUNTS; ++value) {
            ret = value * 1.0f / COUNTS;
            if (cubicBezier(ret, 0, controlPoint1.x, controlPoint2.x, 1) >= input) {
                currentIndex = value;
                break;
            }
        }
        double result = cubicBezier(ret, 0, controlPoint1.y, controlPoint2.y, 1);
        // Results above 0.999 snap to 1 and reset the cached index, so the next animation scans
        // from the start.
        if (result > (1 - PRECISION)) {
            result = 1;
            currentIndex = 0;
        }
        return (float) result;
    }
}
