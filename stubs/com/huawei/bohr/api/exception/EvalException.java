// Stand-in for the Bohr expression engine's EvalException: evaluating a script failed.
package com.huawei.bohr.api.exception;

public class EvalException extends BohrException {
    private static final long serialVersionUID = 1L;

    public EvalException(String message) {
        super(message);
    }

    public EvalException(String message, Object where) {
        super(message, where);
    }
}
