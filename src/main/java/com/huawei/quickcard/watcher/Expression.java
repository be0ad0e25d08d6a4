package com.huawei.quickcard.watcher;

/**
 * An expression of a card attribute, such as "${a}": the whole source text including "${" and
 * "}", which the card context evaluates.
 *
 */
public final class Expression {
    private final String src;

    private Expression(String src) {
        this.src = src;
    }

    /**
     * Wraps the source text as given; it is not trimmed or checked here.
     *
     * @param src source text
     * @return expression
     */
    public static Expression create(String src) {
        return new Expression(src);
    }

    public String getSrc() {
        return src;
    }
}
