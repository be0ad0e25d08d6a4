package com.tortetia.litegames;

/**
 * How an operator binds: its precedence (higher binds tighter) and associativity (0 groups to the
 * left, 1 to the right).
 */
public final class OperatorToken {
    private final int precedence;

    private final int associativity;

    OperatorToken(int precedence, int associativity) {
        this.precedence = precedence;
        this.associativity = associativity;
    }

    public int getPrecedence() {
        return precedence;
    }

    public int getAssociativity() {
        return associativity;
    }
}
