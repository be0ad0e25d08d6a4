/*
 * Overloads pair a BigDecimal or double with an optional radix and rounding mode; calls given a
 * radix return double, calls without one return long, and the varargs form returns a String.
 */
package com.huawei.fastapp.quickcard.ability.api;

import java.math.BigDecimal;

/**
 * String and number formatting methods that card expressions call.
 */
public interface FormatMethod {
    String format(String input, Object... args);

    double format(BigDecimal num, int radix, String roundingMode);

    double format(double num, int radix, String roundingMode);

    double format(BigDecimal num, int radix);

    double format(double num, int radix);

    long format(BigDecimal num);

    long format(double num);

    long format(BigDecimal num, String roundingMode);

    long format(double num, String roundingMode);
}
