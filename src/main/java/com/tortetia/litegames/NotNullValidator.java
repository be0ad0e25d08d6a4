/*
 * Validator for the KfsNotNull constraint: a value passes only when it is non-null. initialize
 * must run first to set the failure message; until then getMessage returns null.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotNull;

public class NotNullValidator implements Validator<KfsNotNull, Object> {
    private String message;

    @Override
    public boolean isValid(Object value) {
        return value != null;
    }

    @Override
    public void initialize(String fieldName, KfsNotNull constraintAnnotation) {
        this.message = ValidationMessages.resolve(constraintAnnotation.message(), fieldName + " can't be null");
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
