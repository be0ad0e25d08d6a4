/*
 * isFinite, isNaN and toString each come in double, BigDecimal and long forms, so a card value
 * binds without conversion; toString and parseInt also take a radix, and parseInt returns a boxed
 * Long.
 */
package com.huawei.fastapp.quickcard.ability.api;

import java.math.BigDecimal;

/**
 * Number parsing and checking methods that card expressions call.
 */
public interface NumberMethod {
    boolean isFinite(double num);

    boolean isNaN(double num);

    double parseFloat(String value);

    Long parseInt(String value);

    String toString(double num);

    boolean isFinite(BigDecimal num);

    boolean isNaN(BigDecimal num);

    double parseFloat(long value);

    Long parseInt(String value, int radix);

    String toString(BigDecimal num);

    boolean isFinite(long num);

    boolean isNaN(long num);

    String toString(long num);

    String toString(double num, int radix);

    String toString(BigDecimal num, int radix);

    String toString(long num, int radix);
}
