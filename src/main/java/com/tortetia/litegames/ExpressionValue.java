package com.tortetia.litegames;

/**
 * The script value of an integer, held as a long. Arithmetic with another integer stays whole;
 * comparisons yield BoolConstant, and unsupported operators yield null.
 */
public class ExpressionValue {
    final long value;

    public ExpressionValue(long value) {
        this.value = value;
    }

    public int intValue() {
        return (int) value;
    }

    // op is a character code, or two characters packed as (first << 16) | second, as in
    // DoubleValue.binaryOp. Division or % by zero throws ArithmeticException.
    public Object binaryOp(int op, ExpressionValue other) {
        switch (op) {
            case 43: // +
                return new ExpressionValue(this.value + other.value);
            case 45: // -
                return new ExpressionValue(this.value - other.value);
            case 42: // *
                return new ExpressionValue(this.value * other.value);
            case 47: // /
                return new ExpressionValue(this.value / other.value);
            case 37: // %
                return new ExpressionValue(this.value % other.value);
            case 2162749: // !=
                return new BoolConstant(this.value != other.value);
            case 3997757: // ==
                return new BoolConstant(this.value == other.value);
            case 3932221: // <=
                return new BoolConstant(this.value <= other.value);
            case 60: // <
                return new BoolConstant(this.value < other.value);
            case 4063293: // >=
                return new BoolConstant(this.value >= other.value);
            case 62: // >
                return new BoolConstant(this.value > other.value);
            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // An integer equals a DoubleValue holding the same number, as DoubleValue.equals does.
        if (obj instanceof ExpressionValue) {
            return this.value == ((ExpressionValue) obj).value;
        }
        return obj instanceof DoubleValue && this.value == ((DoubleValue) obj).value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
