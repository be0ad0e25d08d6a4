/*
 * Applies the same KfsSize length check to long[] values: initialize must run first to load the
 * bounds and message for the field, then isValid compares each array's length and getMessage gives
 * the text to report on failure.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

/** Checks that the length of a long[] constrained by KfsSize lies in [min, max] (null passes). */
public class SizeValidator7 implements Validator<KfsSize, long[]> {
    private int minLength;

    private int maxLength;

    private String message;

    @Override
    public void initialize(String fieldName, KfsSize constraintAnnotation) throws KfsValidationException {
        // Checks the annotation before its min and max are taken, so if it throws, no bounds are
        // stored.
        KfsSizeChecker.check(constraintAnnotation);
        minLength = constraintAnnotation.min();
        maxLength = constraintAnnotation.max();
        message = ValidationMessages.buildMessage(constraintAnnotation, fieldName);
    }

    @Override
    public boolean isValid(long[] value) {
        if (value == null) {
            return true;
        }
        int actualLength = value.length;
        // Both ends are inclusive: with min 0 and max 3, an empty array passes and a length of 4
        // fails.
        return actualLength >= minLength && actualLength <= maxLength;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
