/*
 * Token2 that wraps one fixed ExpressionValue: the value itself is its value spec, its toString is
 * the name, and its kind is always 3.
 */
package com.tortetia.litegames;

public class ValueNode extends Token2 {

    private final ExpressionValue value;

    public ValueNode(ExpressionValue value, EvalContext context) {
        super(context);
        this.value = value;
    }

    @Override
    public ExpressionValue asValueSpec() {
        return value;
    }

    @Override
    public String getName() {
        return value.toString();
    }

    @Override
    public byte getKind() {
        return 3;
    }
}
