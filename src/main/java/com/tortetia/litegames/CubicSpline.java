package com.tortetia.litegames;

/**
 * Monotone cubic (Hermite) interpolation through the knots xs, each with a row of values in ys.
 * xs must ascend. The tangents are limited so that the curve does not overshoot between knots
 * where the data is monotone. Outside the knot range values extend along the end tangent.
 */
public class CubicSpline extends Spline {
    private final double[] xs;
    private final double[][] ys; // [n][m]
    private final double[][] tangents; // [n][m]

    public CubicSpline(double[] xs, double[][] ys) {
        int n = xs.length;
        int m = ys[0].length;
        this.xs = xs;
        this.ys = ys;
        double[][] slopes = new double[Math.max(n - 1, 0)][m];
        tangents = new double[n][m];
        for (int j = 0; j < m; j++) {
            for (int i = 0; i < n - 1; i++) {
                slopes[i][j] = (ys[i + 1][j] - ys[i][j]) / (xs[i + 1] - xs[i]);
            }
            if (n == 1) {
                tangents[0][j] = 0;
                continue;
            }
            tangents[0][j] = slopes[0][j];
            tangents[n - 1][j] = slopes[n - 2][j];
            for (int i = 1; i < n - 1; i++) {
                // Where the data turns, the tangent is flat.
                tangents[i][j] = slopes[i - 1][j] * slopes[i][j] <= 0 ? 0.0d : (slopes[i - 1][j] + slopes[i][j]) * 0.5d;
            }
            // Fritsch-Carlson: flat segments get flat ends, and steep tangents are scaled back.
            for (int i = 0; i < n - 1; i++) {
                double slope = slopes[i][j];
                if (slope == 0.0d) {
                    tangents[i][j] = 0.0d;
                    tangents[i + 1][j] = 0.0d;
                } else {
                    double a = tangents[i][j] / slope;
                    double b = tangents[i + 1][j] / slope;
                    double h = Math.hypot(a, b);
                    if (h > 3.0d) {
                        double t = 3.0d / h;
                        tangents[i][j] = t * a * slope;
                        tangents[i + 1][j] = t * b * slope;
                    }
                }
            }
        }
    }

    /**
     * The index of the segment holding x; x must lie within the knots.
     */
    private int segment(double x) {
        for (int i = 0; i < xs.length - 1; i++) {
            if (x <= xs[i + 1]) {
                return i;
            }
        }
        return xs.length - 2;
    }

    @Override
    public double getValue(double x, int v) {
        int n = xs.length;
        if (n == 1) {
            return ys[0][v];
        }
        if (x <= xs[0]) {
            return ys[0][v] + (x - xs[0]) * tangents[0][v];
        }
        if (x >= xs[n - 1]) {
            return ys[n - 1][v] + (x - xs[n - 1]) * tangents[n - 1][v];
        }
        int i = segment(x);
        double h = xs[i + 1] - xs[i];
        double t = (x - xs[i]) / h;
        return interpolate(h, t, ys[i][v], ys[i + 1][v], tangents[i][v], tangents[i + 1][v]);
    }

    @Override
    public void fillValues(double x, double[] value) {
        for (int j = 0; j < ys[0].length; j++) {
            value[j] = getValue(x, j);
        }
    }

    @Override
    public void fillFloatValues(double x, float[] value) {
        for (int j = 0; j < ys[0].length; j++) {
            value[j] = (float) getValue(x, j);
        }
    }

    @Override
    public double getDerivative(double x, int v) {
        int n = xs.length;
        if (n == 1) {
            return 0;
        }
        if (x <= xs[0]) {
            return tangents[0][v];
        }
        if (x >= xs[n - 1]) {
            return tangents[n - 1][v];
        }
        int i = segment(x);
        double h = xs[i + 1] - xs[i];
        double t = (x - xs[i]) / h;
        return diff(h, t, ys[i][v], ys[i + 1][v], tangents[i][v], tangents[i + 1][v]);
    }

    @Override
    public void fillDerivatives(double x, double[] value) {
        for (int j = 0; j < ys[0].length; j++) {
            value[j] = getDerivative(x, j);
        }
    }

    @Override
    public double[] getKnots() {
        return xs.clone();
    }

    /**
     * Hermite basis over a segment of length h at fraction t.
     */
    private static double interpolate(double h, double t, double y1, double y2, double t1, double t2) {
        double t2q = t * t;
        double t3 = t2q * t;
        return (2 * t3 - 3 * t2q + 1) * y1 + (t3 - 2 * t2q + t) * h * t1
            + (-2 * t3 + 3 * t2q) * y2 + (t3 - t2q) * h * t2;
    }

    private static double diff(double h, double t, double y1, double y2, double t1, double t2) {
        double t2q = t * t;
        return ((6 * t2q - 6 * t) * y1 + (-6 * t2q + 6 * t) * y2) / h
            + (3 * t2q - 4 * t + 1) * t1 + (3 * t2q - 2 * t) * t2;
    }
}
