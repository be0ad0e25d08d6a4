/*
 * Checks that a byte array's length lies within the inclusive min and max bounds of a KfsSize
 * annotation. initialize must run first, validating the annotation and building the failure
 * message that getMessage returns. Until then both bounds are 0, so only empty arrays pass.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

/**
 * Size field validator.
 *
 */
public class SizeValidator4 implements Validator<KfsSize, byte[]> {

    private int minLength;

    private int maxLength;

    private String message;

    @Override
    public void initialize(String fieldName, KfsSize constraintAnnotation) throws KfsValidationException {
        // Runs before the fields are assigned, so if it throws KfsValidationException the bounds
        // and message keep their earlier values.
        KfsSizeChecker.check(constraintAnnotation);
        minLength = constraintAnnotation.min();
        maxLength = constraintAnnotation.max();
        message = ValidationMessages.buildMessage(constraintAnnotation, fieldName);
    }

    @Override
    public boolean isValid(byte[] value) {
        // A null array counts as valid; rejecting null is left to other constraints.
        if (value == null) {
            return true;
        }
        int actualLength = value.length;
        // Both ends are inclusive: with min 2 and max 4, lengths 2 and 4 pass while 1 and 5 fail.
        return actualLength >= minLength && actualLength <= maxLength;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
