/*
 * Linearly interpolates m-dimensional values between knots xs, where ys[i] holds the values at
 * xs[i]. Lookups find the segment by a linear scan from the first knot and blend its two ends by t
 * = (x - xs[i]) / (xs[i+1] - xs[i]). Outside the knot range they either extend the end segment's
 * slope or clamp to the end values, depending on extrapolate. Derivatives are the constant slope
 * of the segment holding x. The fill methods write into caller arrays, and the extrapolating ones
 * reuse slopeBuffer.
 */
package com.tortetia.litegames;

public class PiecewiseLinearInterpolator extends Spline {
    /**
     * Knot positions; must be strictly ascending, since equal neighbours make du zero and the
     * lookups scan from the first knot.
     */
    private double[] xs;
    private double[][] ys; // [n][m]
    private double totalLength = Double.NaN;
    /**
     * Starts true: outside the knots, values follow the end segment's slope; when false they clamp
     * to the end values.
     */
    private boolean extrapolate = true;

    /**
     * Keeps both arrays by reference, so later writes to them change results; m is read from
     * ys[0], so every row must be at least that long and ys needs one row per knot.
     */
    public PiecewiseLinearInterpolator(double[] xs, double[][] ys) {
        int n = xs.length;
        int m = ys[0].length;
        // Sized once to m so the extrapolating fill methods can reuse it instead of allocating.
        slopeBuffer = new double[m];
        this.xs = xs;
        this.ys = ys;

        if (m > 2) {
            double last_x, last_y;
            double cur_x = 0, cur_y = 0;
            double distBetweenPoints, distAcc = 0;
            for (int i = 0; i < xs.length; i++) {
                last_x = cur_x;
                last_y = cur_y;
                cur_x = ys[i][0];
                cur_y = ys[i][0];

                if (i > 0) {
                    distBetweenPoints = Math.hypot(cur_x - last_x, cur_y - last_y);
                }
            }
            totalLength = distAcc;
        }
    }

    /**
     * Get the value of the <code>pos</code> index, and <code>v</code>
     * dimension
     *
     * @param x position
     * @param v value desired
     * @return value at pos and v
     */
    @Override
    public double getValue(double x, int v) {
        int n = xs.length;

        double v1, v2, du;
        // With xs {0, 10} and ys {{2}, {6}} the slope is 0.4, so x = -5 gives 2 - 2 = 0 and x = 15
        // gives 6 + 2 = 8; without extrapolation they give 2 and 6.
        if (extrapolate) {
            if (x <= xs[0]) {
                v1 = ys[0][v];
                v2 = getDerivative(xs[0], v);
                return v1 + (x - xs[0]) * v2;
            } else if (x >= xs[n - 1]) {
                v1 = ys[n - 1][v];
                v2 = getDerivative(xs[n - 1], v);
                return v1 + (x - xs[n - 1]) * v2;
            }
        } else {
            if (x <= xs[0]) {
                v1 = ys[0][v];
                return v1;
            } else if (x >= xs[n - 1]) {
                v1 = ys[n - 1][v];
                return v1;
            }
        }
        // Linear scan for the first segment whose right knot lies past x; with the same data x = 4
        // gives t = 0.4 and 2 * 0.6 + 6 * 0.4 = 3.6.
        for (int i = 0; i < n - 1; i++) {
            if (x == xs[i]) {
                return (ys[i][v]);
            }
            if (x < xs[i + 1]) {
                du = (xs[i + 1] - xs[i]);
                double t = (x - xs[i]) / du;
                return ys[i][v] * (1 - t) + ys[i + 1][v] * t;
            }
        }
        // Reached only when no comparison holds, such as for a NaN x, which yields 0.
        return 0;

    }

    /**
     * Get a set of value into the double array v
     *
     * @param x position
     * @param v values desired
     */
    @Override
    public void fillValues(double x, double[] v) {
        int n = xs.length;
        int m = ys[0].length;
        double du;
        // Same cases as getValue applied to all m dimensions; v must hold at least m entries.
        if (extrapolate) {
            if (x <= xs[0]) {
                fillDerivatives(xs[0], slopeBuffer);
                for (int j = 0; j < m; j++) {
                    v[j] = ys[0][j] + (x - xs[0]) * slopeBuffer[j];
                }
                return;
            } else if (x >= xs[n - 1]) {
                fillDerivatives(xs[n - 1], slopeBuffer);
                for (int j = 0; j < m; j++) {
                    v[j] = ys[n - 1][j] + (x - xs[n - 1]) * slopeBuffer[j];
                }
                return;
            }
        } else {
            if (x <= xs[0]) {
                for (int j = 0; j < m; j++) {
                    v[j] = ys[0][j];
                }
                return;
            } else if (x >= xs[n - 1]) {

                for (int j = 0; j < m; j++) {
                    v[j] = ys[n - 1][j];
                }
                return;
            }
        }
        for (int i = 0; i < n - 1; i++) {
            // No return here: the segment branch below then runs with t = 0 and writes the same
            // values.
            if (x == xs[i]) {
                for (int j = 0; j < m; j++) {
                    v[j] = ys[i][j];
                }
            }
            if (x < xs[i + 1]) {
                du = (xs[i + 1] - xs[i]);
                double t = (x - xs[i]) / du;
                for (int j = 0; j < m; j++) {
                    v[j] = ys[i][j] * (1 - t) + ys[i + 1][j] * t;
                }
                return;
            }
        }

    }

    /**
     * Get a set of value into the float array v
     *
     * @param x position
     * @param v values desired
     */
    @Override
    public void fillFloatValues(double x, float[] v) {
        // Same steps as fillValues, computed in double and narrowed to float only when each entry
        // is stored.
        int n = xs.length;
        int m = ys[0].length;
        double du;
        if (extrapolate) {
            if (x <= xs[0]) {
                fillDerivatives(xs[0], slopeBuffer);
                for (int j = 0; j < m; j++) {
                    v[j] = (float) (ys[0][j] + (x - xs[0]) * slopeBuffer[j]);
                }
                return;
            } else if (x >= xs[n - 1]) {
                fillDerivatives(xs[n - 1], slopeBuffer);
                for (int j = 0; j < m; j++) {
                    v[j] = (float) (ys[n - 1][j] + (x - xs[n - 1]) * slopeBuffer[j]);
                }
                return;
            }
        } else {
            if (x <= xs[0]) {
                for (int j = 0; j < m; j++) {
                    v[j] = (float) ys[0][j];
                }
                return;
            } else if (x >= xs[n - 1]) {

                for (int j = 0; j < m; j++) {
                    v[j] = (float) ys[n - 1][j];
                }
                return;
            }
        }
        for (int i = 0; i < n - 1; i++) {
            if (x == xs[i]) {
                for (int j = 0; j < m; j++) {
                    v[j] = (float) ys[i][j];
                }
            }
            if (x < xs[i + 1]) {
                du = (xs[i + 1] - xs[i]);
                double t = (x - xs[i]) / du;
                for (int j = 0; j < m; j++) {
                    v[j] = (float) (ys[i][j] * (1 - t) + ys[i + 1][j] * t);
                }
                return;
            }
        }

    }

    /**
     * Get the derivative at position x in dimension v
     *
     * @param x position
     * @param v value desired
     * @return derivative at pos and v
     */
    @Override
    public double getDerivative(double x, int v) {
        int n = xs.length;
        // x is clamped into the knot range, so beyond the ends the slope is that of the first or
        // last segment.
        if (x < xs[0]) {
            x = xs[0];
        } else if (x >= xs[n - 1]) {
            x = xs[n - 1];
        }
        for (int i = 0; i < n - 1; i++) {
            // At an interior knot the left segment wins: with xs {0, 10, 20} and ys {{0}, {4},
            // {4}}, x = 10 gives 0.4, not 0.
            if (x <= xs[i + 1]) {
                double du = xs[i + 1] - xs[i];
                double dv = ys[i + 1][v] - ys[i][v];
                return dv / du;
            }
        }
        // Returned when there are fewer than two knots or x is NaN.
        return 0;
    }

    /**
     * Scratch slopes shared by every fill call on this instance, so one instance must not serve
     * overlapping calls from several threads.
     */
    double[] slopeBuffer;

    /**
     * Fill the array v with the derivatives at position x.
     *
     * @param x values to compute the derivative
     * @param v array of derivatives computed
     */
    @Override
    public void fillDerivatives(double x, double[] v) {
        int n = xs.length;
        int m = ys[0].length;
        if (x <= xs[0]) {
            x = xs[0];
        } else if (x >= xs[n - 1]) {
            x = xs[n - 1];
        }
        // With fewer than two knots or a NaN x the loop matches nothing and v is left untouched.
        for (int i = 0; i < n - 1; i++) {
            if (x <= xs[i + 1]) {
                double du = xs[i + 1] - xs[i];
                for (int j = 0; j < m; j++) {
                    double dv = ys[i + 1][j] - ys[i][j];
                    v[j] = dv / du;
                }
                return;
            }
        }
    }

    /**
     * Get an array of the knots or position along the path
     *
     * @return positions
     */
    @Override
    public double[] getKnots() {

        // Returns the stored array itself, not a copy; writing to it moves the knots.
        return xs;
    }

}
