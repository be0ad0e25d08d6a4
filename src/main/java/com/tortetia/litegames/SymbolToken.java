package com.tortetia.litegames;

/**
 * An operator (kind 8) or punctuation (kind 7) token. Its code is its character, or two
 * characters packed as (first << 16) | second; getPrecedence gives the code, which OperatorTable
 * maps to the operator's precedence.
 */
public class SymbolToken extends Token2 {
    private final String text;

    private final int code;

    private final byte kind;

    public SymbolToken(String text, byte kind, EvalContext location) {
        super(location);
        this.text = text;
        this.kind = kind;
        this.code = text.length() == 1 ? text.charAt(0) : (text.charAt(0) << 16) | text.charAt(1);
    }

    @Override
    public String getName() {
        return text;
    }

    @Override
    public byte getKind() {
        return kind;
    }

    @Override
    public int getPrecedence() {
        return code;
    }
}
