package com.tortetia.litegames;

public abstract class BaseNode2 implements Expression {
    protected final Token node;
    private static final Expression[] EMPTY_ARRAY = new Expression[0];

    public BaseNode2(Token node) {
        this.node = node;
    }

    @Override
    public SourceLocation getLocation() {
        return node.getLocation();
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
