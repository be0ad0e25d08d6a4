/*
 * Checks that a boolean array, when present, has at least one element, and reports a message built
 * from the constraint annotation.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

public class NotEmptyArrayValidator implements Validator<KfsNotEmpty, boolean[]> {

    private String message;

    @Override
    public void initialize(String field, KfsNotEmpty constraintAnnotation) {
        message = ValidationMessages.buildMessage(constraintAnnotation, field);
    }

    @Override
    public boolean isValid(boolean[] value) {
        // A null array passes; only an array that is present and empty fails.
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
