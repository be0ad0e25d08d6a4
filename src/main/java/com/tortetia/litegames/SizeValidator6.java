/*
 * Enforces a KfsSize length bound on float[] values: initialize reads the bounds and the message
 * once per field, then isValid can be called any number of times and getMessage supplies the
 * failure text.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

/** Checks that the length of a float[] constrained by KfsSize lies in [min, max] (null passes). */
public class SizeValidator6 implements Validator<KfsSize, float[]> {
    private int minLength;

    private int maxLength;

    private String message;

    @Override
    public void initialize(String fieldName, KfsSize constraintAnnotation) throws KfsValidationException {
        // Runs before the bounds are read, so if it throws, the fields keep their defaults.
        KfsSizeChecker.check(constraintAnnotation);
        minLength = constraintAnnotation.min();
        maxLength = constraintAnnotation.max();
        message = ValidationMessages.buildMessage(constraintAnnotation, fieldName);
    }

    @Override
    public boolean isValid(float[] value) {
        if (value == null) {
            return true;
        }
        int actualLength = value.length;
        // Both ends are inclusive: with min 2 and max 4, lengths 2, 3 and 4 pass, while 1 and 5
        // fail.
        return actualLength >= minLength && actualLength <= maxLength;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
