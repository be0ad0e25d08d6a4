/*
 * Turns a Path running from x=0 to x=1 into an Interpolator. Points along the path are sampled
 * once into x and y tables, and each query finds y for a given x with a binary search and linear
 * interpolation. The four-float constructor builds a cubic Bezier from (0,0) to (1,1) with two
 * control points and passes it to the Path constructor.
 */
package com.tortetia.litegames;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * A class that converts a Path into a continuous function.
 */
class PathInterpolatorCompat implements Interpolator {

    /**
     * Arc-length step between samples; a smaller value gives larger tables and finer lookups.
     */
    private static final float PRECISION = 0.002f;

    private final float[] xValues;

    private final float[] yValues;

    PathInterpolatorCompat(float controlX1, float controlY1, float controlX2, float controlY2) {
        this(createCubicPath(controlX1, controlY1, controlX2, controlY2));
    }

    /**
     * Samples the given Path into x/y lookup tables. The x values are expected
     * to increase along the path.
     */
    PathInterpolatorCompat(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        // One sample per PRECISION of path length, plus one so the end point is included; a path
        // about 1.5 long yields roughly 750 samples.
        int size = ((int) (length / PRECISION)) + 1;
        xValues = new float[size];
        yValues = new float[size];
        float[] position = new float[2];
        for (int i = 0; i < size; i++) {
            // Sample i lies at distance length*i/(size-1), so the first sample is the path start
            // and the last is its end.
            pathMeasure.getPosTan((length * i) / (size - 1), position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    private static Path createCubicPath(float controlX1, float controlY1, float controlX2, float controlY2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1, 1);
        return path;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0;
        } else if (input >= 1) {
            return 1;
        } else {
            // Do a binary search for the correct x to interpolate between.
            int startIndex = 0;
            int endIndex = xValues.length - 1;

            // Narrows the range to two adjacent indices that bracket input, which depends on x
            // increasing along the path.
            while (endIndex - startIndex > 1) {
                int midIndex = (startIndex + endIndex) / 2;
                if (input < xValues[midIndex]) {
                    endIndex = midIndex;
                } else {
                    startIndex = midIndex;
                }
            }

            float interval = xValues[endIndex] - xValues[startIndex];
            // Two samples with equal x would divide by zero, so the start y is returned directly.
            if (interval == 0) {
                return yValues[startIndex];
            } else {
                // Example: input 0.25 between x values 0.2 and 0.3 gives a ratio of 0.5, so the
                // result is halfway between the two y values.
                float ratio = (input - xValues[startIndex]) / interval;

                float startValue = yValues[startIndex];
                float endValue = yValues[endIndex];

                return startValue + ratio * (endValue - startValue);
            }
        }
    }
}
