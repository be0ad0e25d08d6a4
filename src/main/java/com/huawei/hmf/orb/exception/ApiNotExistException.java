package com.huawei.hmf.orb.exception;

/**
 * The API asked for does not exist in the module.
 */
public class ApiNotExistException extends RuntimeException {
    public ApiNotExistException() {
        super("api does not exist");
    }
}
