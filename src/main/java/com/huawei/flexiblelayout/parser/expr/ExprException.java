package com.huawei.flexiblelayout.parser.expr;

/**
 * An expression that cannot be parsed or evaluated.
 */
public class ExprException extends Exception {
    public ExprException(String message) {
        super(message);
    }

    public ExprException(String message, Throwable cause) {
        super(message, cause);
    }
}
