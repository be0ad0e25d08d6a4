// Stand-in for the Bohr expression engine's TypeException: a value had the wrong type.
package com.huawei.bohr.api.exception;

public class TypeException extends BohrException {
    private static final long serialVersionUID = 1L;

    public TypeException(String message) {
        super(message);
    }

    public TypeException(String message, Object where) {
        super(message, where);
    }
}
