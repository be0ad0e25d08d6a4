// Stand-in for the Bohr expression engine's BohrException: the base of the engine's errors, with
// where in the script it happened (a position, a context or a unit, as text) when that is known.
package com.huawei.bohr.api.exception;

public class BohrException extends Exception {
    private static final long serialVersionUID = 1L;

    public BohrException(String message) {
        super(message);
    }

    public BohrException(String message, Object where) {
        super(where == null ? message : message + " (at " + where + ")");
    }
}
