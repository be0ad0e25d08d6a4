// Stand-in for the Bohr expression engine's SystemException: the engine itself failed (an
// operation it does not have, a call where none is possible). Unchecked, unlike the script errors.
package com.huawei.bohr.api.exception;

public class SystemException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SystemException(String message) {
        super(message);
    }

    public static SystemException internalError() {
        return new SystemException("internal error");
    }

    public static SystemException notCallable() {
        return new SystemException("value is not callable");
    }

    public static SystemException notSupported() {
        return new SystemException("not supported");
    }

    public static SystemException unexpectedCall() {
        return new SystemException("unexpected call");
    }

    public static SystemException unsupportedOperation() {
        return new SystemException("unsupported operation");
    }

    /** An operation that is not valid on this node or value. */
    public static SystemException p() {
        return new SystemException("operation not valid here");
    }

    /** An error node reached while evaluating. */
    public static SystemException q() {
        return new SystemException("script contains an error");
    }
}
