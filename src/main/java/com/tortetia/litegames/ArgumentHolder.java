package com.tortetia.litegames;

/**
 * Holds an expression.
 * 
 */
public class ArgumentHolder {

    /**
     * Fixed at construction; null is accepted and returned as is.
     */
    private final Expression value;

    /**
     * @param value an expression
     */
    public ArgumentHolder(Expression value) {
        this.value = value;
    }

    Expression getValue() {
        return this.value;
    }
}
