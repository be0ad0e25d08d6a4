package com.tortetia.litegames;

import java.math.BigDecimal;

public class FloatMath {
    /**
     * Operation codes: 1 add, 2 subtract, 3 multiply, 4 divide. Any other code adds. Division
     * keeps 5 decimals with rounding mode 4, half-up, so divide(1f, 3f) gives 0.33333f. A zero
     * divisor throws ArithmeticException.
     */
    private static float calculate(BigDecimal bigDecimal, BigDecimal bigDecimal2, int i) {
        switch (i) {
            case 1:
                return bigDecimal.add(bigDecimal2).floatValue();
            case 2:
                return bigDecimal.subtract(bigDecimal2).floatValue();
            case 3:
                return bigDecimal.multiply(bigDecimal2).floatValue();
            case 4:
                return bigDecimal.divide(bigDecimal2, 5, 4).floatValue();
            default:
                return bigDecimal.add(bigDecimal2).floatValue();
        }
    }

    public static float divide(float f, float f2) {
        return calculate(new BigDecimal(floatToString(f)), new BigDecimal(floatToString(f2)), 4);
    }

    public static float subtract(float f, float f2) {
        return calculate(new BigDecimal(floatToString(f)), new BigDecimal(floatToString(f2)), 2);
    }

    public static float subtractInt(float f, int i) {
        return calculate(new BigDecimal(floatToString(f)), new BigDecimal(intToString(i)), 2);
    }

    /**
     * Float.toString gives the short decimal ("0.1" for 0.1f), so multiplyFromInt(3, 0.1f) yields
     * exactly 0.3f. NaN or an infinite input makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private static String floatToString(float f) {
        return Float.toString(f);
    }

    public static float divideFromInt(int i, float f) {
        return calculate(new BigDecimal(intToString(i)), new BigDecimal(floatToString(f)), 4);
    }

    public static float multiplyFromInt(int i, float f) {
        return calculate(new BigDecimal(intToString(i)), new BigDecimal(floatToString(f)), 3);
    }

    private static String intToString(int i) {
        return Integer.toString(i);
    }
}
