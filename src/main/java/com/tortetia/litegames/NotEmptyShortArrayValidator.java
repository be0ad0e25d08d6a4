/*
 * Validator for the KfsNotEmpty constraint on short arrays. initialize must run first to build the
 * message from the annotation and parameter name; getMessage returns that message. isValid rejects
 * only a zero-length array.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

/**
 * Checks that a short array is not empty; a null array passes.
 */
public class NotEmptyShortArrayValidator implements Validator<KfsNotEmpty, short[]> {

    /**
     * Null until initialize has been called.
     */
    private String message;

    @Override
    public void initialize(String parameterName, KfsNotEmpty constraintAnnotation) {
        this.message = ValidationMessages.buildMessage(constraintAnnotation, parameterName);

    }

    @Override
    public boolean isValid(short[] value) {
        if (value == null) {
            return true;
        }
        return value.length > 0;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
