// Stand-in for the Bohr expression engine's LookupException: a name in a script could not be found.
package com.huawei.bohr.api.exception;

public class LookupException extends BohrException {
    private static final long serialVersionUID = 1L;

    public LookupException(String message) {
        super(message);
    }

    public LookupException(String message, Object where) {
        super(message, where);
    }
}
