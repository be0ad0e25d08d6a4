package com.huawei.fastapp.utils;

import java.math.BigDecimal;

/**
 * BigDecimal utils class for calculation
 */
public class BigDecimalUtils {

    /**
     * flag of add caculate operation
     */
    private static final int FLAG_ADD = 1;

    /**
     * flag of subtract caculate operation
     */
    private static final int FLAG_SUBTRACT = 2;

    /**
     * flag of multiply caculate operation
     */
    private static final int FLAG_MULTIPLY = 3;

    /**
     * flag of divide caculate operation*
     */
    private static final int FLAG_DIVIDE = 4;

    /**
     * convert double value to string
     *
     * @param value Double value to be converted
     * @return String
     */
    private static String doubleToString(double value) {
        // Going through the string form gives BigDecimal the shortest decimal, e.g. 0.1 becomes
        // exactly 0.1, not the long binary expansion. "NaN" and "Infinity" make the BigDecimal
        // constructor throw NumberFormatException.
        return Double.toString(value);
    }

    /**
     * Double divide
     *
     * @param v1 Double v1
     * @param v2 Double v2
     * @return float
     */
    public static float divideDoubles(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(doubleToString(v1));
        BigDecimal b2 = new BigDecimal(doubleToString(v2));
        return computeDecimalToFloat(b1, b2, FLAG_DIVIDE);
    }

    /**
     * returns BigDecimal
     *
     * @param b1   Big Decimal value
     * @param b2   BigDecimal value
     * @param flag flag identifier
     * @return BigDecimal
     */
    private static BigDecimal computeDecimal(BigDecimal b1, BigDecimal b2, int flag) {
        BigDecimal bigDecimal;
        // Any flag other than subtract, multiply or divide falls through to addition.
        switch (flag) {
            case FLAG_SUBTRACT:
                bigDecimal = b1.subtract(b2);
                break;
            case FLAG_MULTIPLY:
                bigDecimal = b1.multiply(b2);
                break;
            case FLAG_DIVIDE:
                // Division keeps 5 decimal places rounded half up, e.g. 1 / 3 gives 0.33333. A
                // zero divisor throws ArithmeticException.
                bigDecimal = b1.divide(b2, 5, BigDecimal.ROUND_HALF_UP);
                break;
            default:
                bigDecimal = b1.add(b2);
                break;
        }
        return bigDecimal;
    }

    /**
     * returns BigDecimal
     *
     * @param b1   Big Decimal value
     * @param b2   BigDecimal value
     * @param flag flag identifer
     * @return float
     */
    private static float computeDecimalToFloat(BigDecimal b1, BigDecimal b2, int flag) {
        float result;
        // Same operations as computeDecimal, but the result is narrowed to float, so precision
        // beyond float is lost after the exact BigDecimal step.
        switch (flag) {
            case FLAG_SUBTRACT:
                result = b1.subtract(b2).floatValue();
                break;
            case FLAG_MULTIPLY:
                result = b1.multiply(b2).floatValue();
                break;
            case FLAG_DIVIDE:
                result = b1.divide(b2, 5, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            default:
                result = b1.add(b2).floatValue();
                break;
        }
        return result;
    }

    /**
     * Float divide
     *
     * @param v1 first float value
     * @param v2 second float value
     * @return float
     */
    public static float divideFloats(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(floatToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return computeDecimalToFloat(b1, b2, FLAG_DIVIDE);
    }

    /**
     * multiplyDoubleByFloat
     *
     * @param v1 first double value
     * @param v2 second float value
     * @return float
     */
    public static float multiplyDoubleByFloat(double v1, float v2) {
        BigDecimal b1 = new BigDecimal(doubleToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return computeDecimalToFloat(b1, b2, FLAG_MULTIPLY);
    }

    /**
     * divideToBigDecimal
     *
     * @param dividend dividend value
     * @param divisor  divisor value
     * @return BigDecimal
     */
    public static BigDecimal divideToBigDecimal(float dividend, float divisor) {
        BigDecimal b1 = new BigDecimal(floatToString(dividend));
        BigDecimal b2 = new BigDecimal(floatToString(divisor));
        return computeDecimal(b1, b2, FLAG_DIVIDE);
    }

    /**
     * divideFloatByInt
     *
     * @param dividend dividend value
     * @param divisor  divisor value
     * @return float
     */
    public static float divideFloatByInt(float dividend, int divisor) {
        BigDecimal b1 = new BigDecimal(floatToString(dividend));
        BigDecimal b2 = new BigDecimal(intToString(divisor));
        return computeDecimalToFloat(b1, b2, FLAG_DIVIDE);
    }

    /**
     * multiplyFloats
     *
     * @param v1 first float value
     * @param v2 second float value
     * @return float
     */
    public static float multiplyFloats(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(floatToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return computeDecimalToFloat(b1, b2, FLAG_MULTIPLY);
    }

    /**
     * Float array of addition
     *
     * @param values float array values
     * @return float
     */
    public static float addFloats(float... values) {
        float result = 0.0F;
        // A null or empty argument sums to 0. A single value is returned as is, without the
        // BigDecimal round trip.
        if (values == null || values.length <= 0) {
            return result;
        }
        if (values.length == 1) {
            return values[0];
        } else {
            for (float value : values) {
                // The running total is rounded to float after each step, then re-read through its
                // string form before the next addition.
                BigDecimal bigDecimalTotal = new BigDecimal(floatToString(result));
                BigDecimal bigDecimal = new BigDecimal(floatToString(value));
                result = computeDecimalToFloat(bigDecimalTotal, bigDecimal, FLAG_ADD);
            }
            return result;
        }
    }

    /**
     * multiplication of float array
     *
     * @param values float array values
     * @return float
     */
    public static float multiplyFloatArray(float... values) {
        float result = 1.0f;
        // A null or empty argument returns 0, not the multiplicative identity 1.
        if (values == null || values.length <= 0) {
            return 0f;
        }
        if (values.length == 1) {
            return values[0];
        } else {
            for (float value : values) {
                // As in addFloats, the product is rounded to float after each factor.
                BigDecimal bigDecimalTotal = new BigDecimal(floatToString(result));
                BigDecimal bigDecimal = new BigDecimal(floatToString(value));
                result = computeDecimalToFloat(bigDecimalTotal, bigDecimal, FLAG_MULTIPLY);
            }
            return result;
        }
    }

    /**
     * subtractFloatDouble
     *
     * @param v1 minurend float value
     * @param v2 subtrahend double value
     * @return float
     */
    public static float subtractFloatDouble(float v1, double v2) {
        BigDecimal b1 = new BigDecimal(floatToString(v1));
        BigDecimal b2 = new BigDecimal(doubleToString(v2));
        return computeDecimalToFloat(b1, b2, FLAG_SUBTRACT);
    }

    /**
     * subtractFloats
     *
     * @param v1 minurend float value
     * @param v2 subtrahend float value
     * @return float
     */
    public static float subtractFloats(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(floatToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return computeDecimalToFloat(b1, b2, FLAG_SUBTRACT);
    }

    /**
     * floatToString
     *
     * @param v1 float value
     * @return String
     */
    private static String floatToString(float v1) {
        return Float.toString(v1);
    }

    /**
     * divideIntFloat
     *
     * @param v1 int value
     * @param v2 float divisor
     * @return float
     */
    public static float divideIntFloat(int v1, float v2) {
        BigDecimal b1 = new BigDecimal(intToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return computeDecimalToFloat(b1, b2, FLAG_DIVIDE);
    }

    /**
     * multiplyIntFloat
     *
     * @param v1 int value
     * @param v2 float factor
     * @return float
     */
    public static float multiplyIntFloat(int v1, float v2) {
        BigDecimal b1 = new BigDecimal(intToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return computeDecimalToFloat(b1, b2, FLAG_MULTIPLY);
    }

    /**
     * subtractIntFloat
     *
     * @param v1 int value
     * @param v2 float subtrahend
     * @return float
     */
    public static float subtractIntFloat(int v1, float v2) {
        BigDecimal b1 = new BigDecimal(intToString(v1));
        BigDecimal b2 = new BigDecimal(floatToString(v2));
        return computeDecimalToFloat(b1, b2, FLAG_SUBTRACT);
    }

    /**
     * intToString
     *
     * @param value int value
     * @return String
     */
    private static String intToString(int value) {
        return Integer.toString(value);
    }

    /**
     * DivideLongFloat
     *
     * @param dividend long dividend
     * @param divisor  float divisor
     * @return float
     */
    public static float divideLongFloat(long dividend, float divisor) {
        BigDecimal b1 = new BigDecimal(longToString(dividend));
        BigDecimal b2 = new BigDecimal(floatToString(divisor));
        return computeDecimalToFloat(b1, b2, FLAG_DIVIDE);
    }

    /**
     * multiplyLongFloat
     *
     * @param maltiplicand long multiplicand
     * @param multiplier   float multiplier
     * @return float
     */
    public static float multiplyLongFloat(long maltiplicand, float multiplier) {
        BigDecimal b1 = new BigDecimal(longToString(maltiplicand));
        BigDecimal b2 = new BigDecimal(floatToString(multiplier));
        return computeDecimalToFloat(b1, b2, FLAG_MULTIPLY);
    }

    /**
     * longToString
     *
     * @param value long value
     * @return String
     */
    private static String longToString(long value) {
        return Long.toString(value);
    }
}
