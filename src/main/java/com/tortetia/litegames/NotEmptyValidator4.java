/*
 * Validates long[] values under KfsNotEmpty. initialize must run before getMessage, because it
 * stores the message built for the field. isValid fails only on an existing empty array.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

/** Checks that a long[] constrained by KfsNotEmpty is not empty (null passes). */
public class NotEmptyValidator4 implements Validator<KfsNotEmpty, long[]> {
    private String message;

    @Override
    public void initialize(String fieldName, KfsNotEmpty annotation) {
        message = ValidationMessages.buildMessage(annotation, fieldName);
    }

    @Override
    public boolean isValid(long[] value) {
        // A null array counts as valid; only length zero fails, so {} is rejected and {5L}
        // accepted.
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
