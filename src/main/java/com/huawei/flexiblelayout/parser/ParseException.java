package com.huawei.flexiblelayout.parser;

/**
 * Layout or data that cannot be parsed.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
