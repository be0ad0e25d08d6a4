package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

/**
 * The binary operators by code: '?' (right-grouping), "||", "&&", equality, comparison, additive
 * and multiplicative, from loosest to tightest.
 */
public final class OperatorTable {
    private static final Map<Integer, OperatorToken> OPERATORS = new HashMap<>();

    static {
        put("?", 1, 1);
        put("||", 2, 0);
        put("&&", 3, 0);
        put("==", 4, 0);
        put("!=", 4, 0);
        put("<", 5, 0);
        put(">", 5, 0);
        put("<=", 5, 0);
        put(">=", 5, 0);
        put("+", 6, 0);
        put("-", 6, 0);
        put("*", 7, 0);
        put("/", 7, 0);
        put("%", 7, 0);
    }

    private OperatorTable() {
    }

    private static void put(String text, int precedence, int associativity) {
        int code = text.length() == 1 ? text.charAt(0) : (text.charAt(0) << 16) | text.charAt(1);
        OPERATORS.put(code, new OperatorToken(precedence, associativity));
    }

    /**
     * @return the operator with the code, or null for '!' and other codes that are no binary
     *     operator
     */
    public static OperatorToken lookup(int code) {
        return OPERATORS.get(code);
    }
}
