/*
 * Base expression node that wraps a Token2 and takes both its location and its string form
 * directly from that token.
 */
package com.tortetia.litegames;

public abstract class BaseNode2 implements Expression {
    protected final Token2 node;
    private static final Expression[] EMPTY_ARRAY = new Expression[0];

    public BaseNode2(Token2 node) {
        this.node = node;
    }

    @Override
    public EvalContext getLocation() {
        return node.getLocation();
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
