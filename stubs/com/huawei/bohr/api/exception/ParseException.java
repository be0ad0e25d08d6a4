// Stand-in for the Bohr expression engine's ParseException: a script could not be parsed.
package com.huawei.bohr.api.exception;

public class ParseException extends BohrException {
    private static final long serialVersionUID = 1L;

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Object where) {
        super(message, where);
    }
}
