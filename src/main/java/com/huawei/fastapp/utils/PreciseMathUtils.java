package com.huawei.fastapp.utils;

import java.math.BigDecimal;

/**
 * Precise Math Utils
 *
 */
public class PreciseMathUtils {
    /**
     * COUNT means addition. Any unrecognised operation also adds.
     */
    private static final int COUNT = 1;

    private static final int SUBTRACT = 2;

    private static final int MULTIPLY = 3;

    private static final int DIVIDE = 4;

    /**
     * Multiply double and float
     *
     * @param v1 double value
     * @param v2 float value
     * @return float product value
     */
    public static float multiplyDoubleByFloat(double v1, float v2) {
        // Each value goes through its decimal string, so 0.1f enters BigDecimal as 0.1 rather than
        // its exact binary value. NaN or infinity makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(doubleToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return applyOperation(b1, b2, MULTIPLY);
    }

    private static String doubleToString(double value) {
        return Double.toString(value);
    }

    private static float applyOperation(BigDecimal first, BigDecimal second, int operation) {
        BigDecimal result;
        switch (operation) {
            case SUBTRACT:
                result = first.subtract(second);
                break;
            case MULTIPLY:
                result = first.multiply(second);
                break;
            case DIVIDE:
                // Quotients keep 5 decimals, rounded half up: 1 / 3 gives 0.33333. A zero divisor
                // throws ArithmeticException.
                result = first.divide(second, 5, BigDecimal.ROUND_HALF_UP);
                break;
            default:
                result = first.add(second);
        }
        // The result is rounded back to float. Magnitudes beyond float range become infinity.
        return result.floatValue();
    }

    /**
     * Divide float and float
     *
     * @param v1 float value
     * @param v2 float value
     * @return float divide value
     */
    public static float divide(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(floatToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return applyOperation(b1, b2, DIVIDE);
    }

    /**
     * Multiply float and float
     *
     * @param v1 float value
     * @param v2 float value
     * @return float product value
     */
    public static float multiply(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(floatToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return applyOperation(b1, b2, MULTIPLY);
    }

    /**
     * Sum of floats
     *
     * @param param floats value
     * @return float sum value
     */
    public static float sum(float... param) {
        // Null or empty input gives 0. A single value is returned as is, without going through
        // BigDecimal.
        if (param == null || param.length <= 0) {
            return 0f;
        }
        if (param.length == 1) {
            return param[0];
        }
        float sum = 0f;
        BigDecimal tmp;
        for (float item : param) {
            tmp = new BigDecimal(floatToString(item));
            // The running sum is rounded to float after every step. For example, sum(0.1f, 0.2f)
            // gives 0.3f.
            sum = applyOperation(new BigDecimal(floatToString(sum)), tmp, COUNT);
        }
        return sum;
    }

    /**
     * product of floats
     *
     * @param param floats value
     * @return float product value
     */
    public static float product(float... param) {
        // An empty product returns 0, not 1.
        if (param == null || param.length <= 0) {
            return 0f;
        }
        if (param.length == 1) {
            return param[0];
        }
        // Starting at 1 makes the first step yield the first element.
        float product = 1f;
        BigDecimal tmp;
        for (float item : param) {
            tmp = new BigDecimal(floatToString(item));
            product = applyOperation(new BigDecimal(floatToString(product)), tmp, MULTIPLY);
        }
        return product;
    }

    /**
     * Subtract double from float
     *
     * @param v1 float value
     * @param v2 double value
     * @return float subtract value
     */
    public static float subtractDoubleFromFloat(float v1, double v2) {
        // v2 is converted with Double.toString, so it keeps double precision until the final float
        // rounding.
        BigDecimal b1 = new BigDecimal(floatToString(v1));
        BigDecimal b2 = new BigDecimal(doubleToString(v2));
        return applyOperation(b1, b2, SUBTRACT);
    }

    /**
     * Subtract float from float
     *
     * @param v1 float value
     * @param v2 float value
     * @return float subtract value
     */
    public static float subtract(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(floatToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return applyOperation(b1, b2, SUBTRACT);
    }

    private static String floatToString(float value) {
        return Float.toString(value);
    }

    /**
     * Divide int by float
     *
     * @param v1 int value
     * @param v2 float value
     * @return float divide value
     */
    public static float divideIntByFloat(int v1, float v2) {
        // Integer and long operands are exact in BigDecimal. Only the float operand and the result
        // are rounded.
        BigDecimal b1 = new BigDecimal(intToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return applyOperation(b1, b2, DIVIDE);
    }

    /**
     * Multiply int by float
     *
     * @param v1 int value
     * @param v2 float value
     * @return float product value
     */
    public static float multiplyIntByFloat(int v1, float v2) {
        BigDecimal b1 = new BigDecimal(intToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return applyOperation(b1, b2, MULTIPLY);
    }

    /**
     * Subtract float from int
     *
     * @param v1 int value
     * @param v2 float value
     * @return float subtract value
     */
    public static float subtractFloatFromInt(int v1, float v2) {
        BigDecimal b1 = new BigDecimal(intToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return applyOperation(b1, b2, SUBTRACT);
    }

    private static String intToString(int value) {
        return Integer.toString(value);
    }

    /**
     * Divide long by float
     *
     * @param v1 long value
     * @param v2 float value
     * @return float divide value
     */
    public static float divideLongByFloat(long v1, float v2) {
        BigDecimal b1 = new BigDecimal(longToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return applyOperation(b1, b2, DIVIDE);
    }

    /**
     * Multiply long by float
     *
     * @param v1 long value
     * @param v2 float value
     * @return float product value
     */
    public static float multiplyLongByFloat(long v1, float v2) {
        BigDecimal b1 = new BigDecimal(longToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return applyOperation(b1, b2, MULTIPLY);
    }

    private static String longToString(long value) {
        return Long.toString(value);
    }
}
