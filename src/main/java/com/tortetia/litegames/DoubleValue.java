/*
 * Double-precision number for expression evaluation, supporting unary minus, arithmetic and
 * comparison operators chosen by an int operator code, and addition into an OperatorInfo.
 * Arithmetic results are new DoubleValue objects and comparisons return BoolConstant objects. An
 * unsupported code returns null rather than throwing.
 */
package com.tortetia.litegames;

public class DoubleValue {

    /**
     * Package-private so the operator methods can read the other operand's value directly.
     */
    double value;

    public DoubleValue(double num) {
        this.value = num;
    }

    public double getValue() {
        return value;
    }

    // 45: '-'
    public Object unaryOp(int op) {
        if (op == 45) {
            return new DoubleValue(-this.value);
        } else {
            return null;
        }
    }

    // op is a character code, or two characters packed as (first << 16) | second
    public Object binaryOp(int op, DoubleValue other) {
        switch (op) {
            case 43: // +
                return new DoubleValue(this.value + other.value);
            case 45: // -
                return new DoubleValue(this.value - other.value);
            case 42: // *
                return new DoubleValue(this.value * other.value);
            case 47: // /
                return new DoubleValue(this.value / other.value);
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
            case 37: // %
                return new DoubleValue(this.value % other.value);
            default:
                return null;

        }
    }

    /**
     * Uses the same operator table as binaryOp, taking the right operand from an ExpressionValue's
     * value field.
     */
    public Object binaryOpWithExpressionValue(int op, ExpressionValue expressionValue) {
        switch (op) {
            case 43: // +
                return new DoubleValue(this.value + expressionValue.value);
            case 45: // -
                return new DoubleValue(this.value - expressionValue.value);
            case 42: // *
                return new DoubleValue(this.value * expressionValue.value);
            case 47: // /
                return new DoubleValue(this.value / expressionValue.value);
            case 2162749: // !=
                return new BoolConstant(this.value != expressionValue.value);
            case 3997757: // ==
                return new BoolConstant(this.value == expressionValue.value);
            case 3932221: // <=
                return new BoolConstant(this.value <= expressionValue.value);
            case 60: // <
                return new BoolConstant(this.value < expressionValue.value);
            case 4063293: // >=
                return new BoolConstant(this.value >= expressionValue.value);
            case 62: // >
                return new BoolConstant(this.value > expressionValue.value);
            case 37: // %
                return new DoubleValue(this.value % expressionValue.value);
            default:
                return null;

        }
    }

    /**
     * Only '+' (43) is supported; it returns a new OperatorInfo built from the summed values.
     */
    public Object addOperatorInfo(int op, OperatorInfo operatorInfo) {
        if (op == 43) {
            return new OperatorInfo(this.value + operatorInfo.value);
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses double ==, so NaN never equals itself and 0.0 equals -0.0. A DoubleValue
        // and an ExpressionValue holding the same number compare equal.
        if (obj instanceof DoubleValue) {
            return this.value == ((DoubleValue) obj).value;
        }
        else if (obj instanceof ExpressionValue) {
            return this.value == ((ExpressionValue) obj).value;
        }
        else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Whole numbers print with a fraction; for example, 3 prints as "3.0".
        return String.valueOf(value);
    }
}
