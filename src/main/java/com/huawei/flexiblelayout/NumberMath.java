package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;

/**
 * Arithmetic of expression numbers. Whole numbers (Byte, Short, Integer, Long) stay whole and
 * come back as Integer while they fit, else as Long; as soon as one side is a Float or a Double the
 * work is done in double. Other Number types are not taken.
 */
public final class NumberMath {
    private NumberMath() {
    }

    private static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    private static boolean isFloating(Number n) {
        return n instanceof Double || n instanceof Float;
    }

    private static void check(Number a, Number b) throws ExprException {
        if (!(isWhole(a) || isFloating(a)) || !(isWhole(b) || isFloating(b))) {
            throw new ExprException("Unsupported number type: " + a.getClass().getSimpleName()
                    + ", " + b.getClass().getSimpleName());
        }
    }

    private static Number whole(long value) {
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (Number) (int) value : (Number) value;
    }

    /**
     * @throws ExprException for an unsupported number type, or when whole numbers overflow a long
     */
    static Number add(Number a, Number b) throws ExprException {
        check(a, b);
        if (isWhole(a) && isWhole(b)) {
            try {
                return whole(Math.addExact(a.longValue(), b.longValue()));
            } catch (ArithmeticException e) {
                throw new ExprException("Numeric overflow in addition.", e);
            }
        }
        return a.doubleValue() + b.doubleValue();
    }

    static Number subtract(Number a, Number b) throws ExprException {
        check(a, b);
        if (isWhole(a) && isWhole(b)) {
            try {
                return whole(Math.subtractExact(a.longValue(), b.longValue()));
            } catch (ArithmeticException e) {
                throw new ExprException("Numeric overflow in subtraction.", e);
            }
        }
        return a.doubleValue() - b.doubleValue();
    }

    /**
     * Whole numbers that divide exactly stay whole (6 / 3 is 2); otherwise the quotient is a
     * double (7 / 2 is 3.5).
     *
     * @throws ArithmeticException when dividing by zero
     */
    static Number divide(Number a, Number b) throws ExprException {
        check(a, b);
        if (b.doubleValue() == 0) {
            throw new ArithmeticException("Division by zero.");
        }
        if (isWhole(a) && isWhole(b) && a.longValue() % b.longValue() == 0
                && !(a.longValue() == Long.MIN_VALUE && b.longValue() == -1)) {
            return whole(a.longValue() / b.longValue());
        }
        return a.doubleValue() / b.doubleValue();
    }

    /**
     * The remainder takes the sign of the dividend, as in Java: -7 % 3 is -1.
     *
     * @throws ArithmeticException when dividing by zero
     */
    static Number mod(Number a, Number b) throws ExprException {
        check(a, b);
        if (b.doubleValue() == 0) {
            throw new ArithmeticException("Division by zero.");
        }
        if (isWhole(a) && isWhole(b)) {
            return whole(a.longValue() % b.longValue());
        }
        return a.doubleValue() % b.doubleValue();
    }

    /**
     * Negative, zero or positive as a is less than, equal to or greater than b.
     */
    public static int compare(Number a, Number b) throws ExprException {
        check(a, b);
        if (isWhole(a) && isWhole(b)) {
            return Long.compare(a.longValue(), b.longValue());
        }
        return Double.compare(a.doubleValue(), b.doubleValue());
    }
}
