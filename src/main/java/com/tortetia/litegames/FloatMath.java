/*
 * Does float arithmetic in BigDecimal. Each float or int is first turned into its decimal string,
 * then one operation code selects add, subtract, multiply or divide, and the result is narrowed
 * back to float.
 */
package com.tortetia.litegames;

import java.math.BigDecimal;

public class FloatMath {
    private static float calculate(BigDecimal left, BigDecimal right, int operation) {
        switch (operation) {
            case 1:
                return left.add(right).floatValue();
            case 2:
                return left.subtract(right).floatValue();
            case 3:
                return left.multiply(right).floatValue();
            case 4:
                // Division keeps 5 decimal places with rounding mode 4 (half-up). For example,
                // divide(1f, 3f) works on 1.0 / 3.0 = 0.33333, and a zero divisor throws
                // ArithmeticException.
                return left.divide(right, 5, 4).floatValue();
            default:
                return left.add(right).floatValue();
        }
    }

    public static float divide(float dividend, float divisor) {
        return calculate(new BigDecimal(floatToString(dividend)), new BigDecimal(floatToString(divisor)), 4);
    }

    public static float subtract(float minuend, float subtrahend) {
        return calculate(new BigDecimal(floatToString(minuend)), new BigDecimal(floatToString(subtrahend)), 2);
    }

    public static float subtractInt(float minuend, int subtrahend) {
        return calculate(new BigDecimal(floatToString(minuend)), new BigDecimal(intToString(subtrahend)), 2);
    }

    private static String floatToString(float value) {
        // Float.toString gives the shortest decimal string that identifies the float, so 0.1f
        // becomes "0.1". NaN and infinity give strings that BigDecimal rejects with
        // NumberFormatException.
        return Float.toString(value);
    }

    public static float divideFromInt(int dividend, float divisor) {
        return calculate(new BigDecimal(intToString(dividend)), new BigDecimal(floatToString(divisor)), 4);
    }

    public static float multiplyFromInt(int multiplier, float value) {
        return calculate(new BigDecimal(intToString(multiplier)), new BigDecimal(floatToString(value)), 3);
    }

    private static String intToString(int value) {
        return Integer.toString(value);
    }
}
