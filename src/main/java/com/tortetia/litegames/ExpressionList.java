package com.tortetia.litegames;

/**
 * A node made of child nodes, in order.
 */
public abstract class ExpressionList implements Expression {
    private static final EvalContext NO_LOCATION = new EvalContext(-1, (short) -1, (short) -1);

    private final Expression[] elements;

    public ExpressionList(Expression[] elements) {
        this.elements = elements;
    }

    public int size() {
        return elements.length;
    }

    public Expression get(int i) {
        return elements[i];
    }

    public Expression[] getElements() {
        return elements;
    }

    /**
     * A list starts where its first child starts; an empty list has no place in the text.
     */
    @Override
    public EvalContext getLocation() {
        return elements.length == 0 ? NO_LOCATION : elements[0].getLocation();
    }
}
