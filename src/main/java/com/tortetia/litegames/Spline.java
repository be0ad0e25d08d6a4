package com.tortetia.litegames;

/**
 * Defines an abstract system for interpolating values between known data points.
 * This class provides a factory method to create appropriate spline instances based on the specified mode
 * and methods to evaluate the splines and their derivatives.
 */
public abstract class Spline {
    /**
     * Creates a spline based on the provided parameters.
     * Mode 0 creates a cubic spline, mode 2 (or a single time point) a constant one,
     * and any other mode a piecewise linear one.
     *
     * @param mode the spline mode, which determines the type of spline to create.
     * @param timesArr an array of time points at which the spline is defined.
     * @param valuesArr a two-dimensional array of values at the given time points.
     * @return the created spline.
     */
    public static Spline create(int mode, double[] timesArr, double[][] valuesArr) {
        // A single control point always gives a constant spline
        if (timesArr.length == 1) {
            // The override makes the constant case use timesArr[0] and valuesArr[0] only.
            mode = 2;
        }

        // Putting default before case 2 does not change dispatch. Mode 2 still matches its own
        // case, and any other mode, such as 1 or -1, gets the linear interpolator.
        switch (mode) {
            case 0:
                return new CubicSpline(timesArr, valuesArr);
            default:
                return new PiecewiseLinearInterpolator(timesArr, valuesArr);
            case 2:
                // With several points in mode 2, only the first row of values is used.
                return new ConstantSpline(timesArr[0], valuesArr[0]);
        }
    }

    /**
     * Creates a spline based on the provided indices, time points, and values.
     *
     * @param indicesArr an array of indices that define the structure of the spline.
     * @param timesArr an array of time points at which the spline is defined.
     * @param valuesArr a two-dimensional array of values at the given time points.
     * @return the created spline.
     */
    public static Spline createWithIndices(int[] indicesArr, double[] timesArr, double[][] valuesArr) {
        // Unlike create, a single time point is not switched to a constant spline.
        return new CurveInterpolator(indicesArr, timesArr, valuesArr);
    }

    /**
     * Returns the value of the spline at the given time point for a specific dimension.
     * 
     * @param d the time point at which to evaluate the spline.
     * @param n the index of the dimension for which to get the value.
     * @return the value of the spline at the given time point for the specified dimension.
     */
    public abstract double getValue(double d, int n);

    /**
     * Fills an array with the values of the spline at the given time point for all dimensions.
     * @param d the time point at which to evaluate the spline.
     * @param value array to fill with the values of the spline.
     */
    public abstract void fillValues(double d, double[] value);

    /**
     * Fills an array with the float values of the spline at the given time point for all dimensions.
     * @param d the time point at which to evaluate the spline.
     * @param value array to fill with the float values of the spline.
     */
    public abstract void fillFloatValues(double d, float[] value);

    /**
     * Returns the derivative of the spline at the given time point for a specific dimension.
     * @param d the time point at which to evaluate the spline's derivative.
     * @param n the index of the dimension for which to get the derivative.
     * @return the derivative of the spline at the given time point for the specified dimension.
     */
    public abstract double getDerivative(double d, int n);

    /**
     * Fills an array with the derivatives of the spline at the given time point for all dimensions.
     * @param d the time point at which to evaluate the spline's derivatives.
     * @param value array to fill with the derivatives of the spline.
     */
    public abstract void fillDerivatives(double d, double[] value);

    /**
     * Returns the knot points of the spline.
     * @return the knot points of the spline.
     */
    public abstract double[] getKnots();

    /**
     * Represents a spline that has a constant value throughout its domain.
     * It extends the `Spline` class and provides implementations for its abstract methods
     * specific to a constant function.
     */
    static class ConstantSpline extends Spline {
        /**
         * The only knot; it has no effect on the values returned.
         */
        double constant;
        /**
         * One value per dimension, kept by reference, so later changes to the caller's array show
         * through.
         */
        double[] coefficients;

        /**
         * Constructs a `ConstantSpline` with the specified constant and coefficients.
         *
         * @param constant the constant time point for which the spline is defined.
         * @param coefficients the coefficients defining the spline for each dimension.
         */
        ConstantSpline(double constant, double[] coefficients) {
            this.constant = constant;
            this.coefficients = coefficients;
        }

        /**
         * Returns the value of the spline at the given time point for a specific dimension.
         * For a constant spline, the value is always the coefficient for that dimension.
         *
         * @param d the time point at which to evaluate the spline.
         * @param n the index of the dimension for which to get the value.
         * @return the value of the spline at the given time point for the specified dimension.
         */
        @Override
        public double getValue(double d, int n)  {
            // d is ignored. An n outside the coefficients throws ArrayIndexOutOfBoundsException.
            return coefficients[n];
        }

        /**
         * Fills an array with the values of the spline at the given time point for all dimensions.
         * For a constant spline, the value is always the coefficient for that dimension.
         *
         * @param d the time point at which to evaluate the spline.
         * @param value the array to fill with the values of the spline.
         */
        @Override
        public void fillValues(double d, double[] value) {
            // value needs at least coefficients.length entries; any further entries are left
            // untouched.
            System.arraycopy(coefficients, 0, value, 0, coefficients.length);
        }

        /**
         * Fills an array with the float values of the spline at the given time point for all dimensions.
         * For a constant spline, the value is always the coefficient for that dimension.
         *
         * @param d the time point at which to evaluate the spline.
         * @param value the array to fill with the float values of the spline.
         */
        @Override
        public void fillFloatValues(double d, float[] value) {
            for (int i = 0; i < coefficients.length; i++) {
                // Each double is narrowed to float, which can lose precision.
                value[i] = (float)coefficients[i];
            }
        }

        /**
         * Returns the derivative of the spline at the given time point for a specific dimension.
         * For a constant spline, the derivative is always 0.
         *
         * @param d the time point at which to evaluate the spline's derivative.
         * @param n the index of the dimension for which to get the derivative.
         * @return the derivative of the spline at the given time point for the specified dimension.
         */
        @Override
        public double getDerivative(double d, int n) {
            return 0;
        }

        /**
         * Fills an array with the derivatives of the spline at the given time point for all dimensions.
         * For a constant spline, the derivative is always 0.
         *
         * @param d the time point at which to evaluate the spline's derivatives.
         * @param value the array to fill with the derivatives of the spline.
         */
        @Override
        public void fillDerivatives(double d, double[] value) {
            for (int i = 0; i < coefficients.length; i++) {
                // Only the first coefficients.length entries are zeroed.
                value[i] = 0;
            }
        }

        /**
         * Returns the knot points of the spline.
         * For a constant spline, the knot points are the constant time point.
         *
         * @return the knot points of the spline.
         */
        @Override
        public double[] getKnots() {
            // A fresh array on each call, so callers may modify it freely.
            return new double[] { constant };
        }
    }
}
