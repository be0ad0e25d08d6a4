/*
 * Holds translate, scale, skew and rotation values and applies them to a point in place. The
 * setters read these values from a FloatCurve or ValueInterpolator at a given progress. A null
 * curve or interpolator leaves its field unchanged. Skew and rotation are stored in degrees.
 */
package com.tortetia.litegames;

public class ViewTransform {
    float translateX;
    float translateY;

    float scaleX;
    float scaleY;

    float skew;
    // 旋转角度
    float rotation;

    /**
     * Overwrites point[0] and point[1]. cx and cy are normalized positions, and ar and hr scale
     * the x and y offsets inside the skew term only.
     */
    public void transformPoint(float cx, float cy, int ar, int hr, float[] point) {
        float px = point[0];
        float py = point[1];

        // Map normalized coordinates from 0..1 to -1..1
        float dx = (cx - 0.5f) * 2;
        float dy = (cy - 0.5f) * 2;

        float xPrime = px + translateX;
        float yPrime = py + translateY;

        // E.g. cx 1 and cy 0.5 give dx 1 and dy 0. With zero translate and skew and scaleX 2, the
        // point (0,0) becomes (2,0).
        xPrime += dx * scaleX;
        yPrime += dy * scaleY;

        float rotate = (float) Math.toRadians(rotation);
        float radOffset = (float) Math.toRadians(skew);

        // Adds skew in radians times the vector (ar*dx, hr*dy) rotated by rotation plus 90
        // degrees. With skew 0 this term adds nothing.
        xPrime += (float) (-ar * dx * Math.sin(rotate) - Math.cos(rotate) * (hr * dy)) * radOffset;
        yPrime += radOffset * (float) (ar * dx * Math.cos(rotate) - (hr * dy) * Math.sin(rotate));

        point[0] = xPrime;
        point[1] = yPrime;
    }

    /**
     * rotation keeps its value. Zero scale makes the scale term in transformPoint add nothing.
     */
    public void reset() {
        skew = 0;
        translateX = translateY = 0;
        scaleX = scaleY = 0;
    }

    public void setSkewKeyframe(FloatCurve curve, float progress) {
        if (curve != null) {
            skew = curve.getValue(progress);
        }
    }

    public void setRotationInterpolated(ValueInterpolator interpolator, float progress) {
        if (interpolator != null) {
            // The interpolator supplies both skew (getValue) and rotation (getAngle), whereas
            // setSkewKeyframe sets skew alone.
            skew = interpolator.getValue(progress);
            rotation = interpolator.getAngle(progress);
        }
    }

    public void setScaleKeyframe(FloatCurve xCurve, FloatCurve yCurve, float progress) {
        if (xCurve != null) {
            scaleX = xCurve.getValue(progress);
        }
        if (yCurve != null) {
            scaleY = yCurve.getValue(progress);
        }
    }

    public void setScaleInterpolated(ValueInterpolator xCurve, ValueInterpolator yCurve, float progress) {
        if (xCurve != null) {
            scaleX = xCurve.getValue(progress);
        }
        if (yCurve != null) {
            scaleY = yCurve.getValue(progress);
        }
    }

    public void setTranslateKeyframe(FloatCurve xCurve, FloatCurve yCurve, float progress) {
        if (xCurve != null) {
            translateX = xCurve.getValue(progress);
        }
        if (yCurve != null) {
            translateY = yCurve.getValue(progress);
        }
    }

    public void setTranslateInterpolated(ValueInterpolator xCurve, ValueInterpolator yCurve, float progress) {
        if (xCurve != null) {
            translateX = xCurve.getValue(progress);
        }
        if (yCurve != null) {
            translateY = yCurve.getValue(progress);
        }
    }
}
