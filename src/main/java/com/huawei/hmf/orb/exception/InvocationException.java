package com.huawei.hmf.orb.exception;

/**
 * A remote method call that failed or returned nothing where a value was expected.
 */
public class InvocationException extends RuntimeException {
    public InvocationException(String message) {
        super(message);
    }
}
