package com.tortetia.litegames;

/**
 * A literal token other than an integer: a double (kind 2), a string (kind 4) or a boolean (kind
 * 6). Integers are ValueNode tokens.
 */
public class LiteralToken extends Token2 {
    private final Object value;

    private final byte kind;

    public LiteralToken(Object value, byte kind, EvalContext location) {
        super(location);
        this.value = value;
        this.kind = kind;
    }

    @Override
    public String getName() {
        return String.valueOf(value);
    }

    @Override
    public byte getKind() {
        return kind;
    }

    @Override
    public DoubleValue asTypeInfo() {
        return (DoubleValue) value;
    }

    @Override
    public OperatorInfo asOperator() {
        return (OperatorInfo) value;
    }

    @Override
    public BoolConstant asNode() {
        return (BoolConstant) value;
    }
}
