/*
 * Checks the length of a short array against a KfsSize constraint. initialize must run first: it
 * checks the annotation and copies min, max and the error message. Only then do isValid and
 * getMessage see real bounds and text.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

public class ShortArraySizeValidator implements Validator<KfsSize, short[]> {

    private int minLength;
    private int maxLength;
    private String message;

    @Override
    public void initialize(String fieldName, KfsSize constraintAnnotation) throws KfsValidationException {
        KfsSizeChecker.check(constraintAnnotation);
        this.minLength =constraintAnnotation.min();
        this.maxLength = constraintAnnotation.max();
        this.message = ValidationMessages.buildMessage(constraintAnnotation, fieldName);

    }

    @Override
    public boolean isValid(short[] value) {
        if (value == null) {
            // A null array passes, so the size check applies only to non-null arrays.
            return true;
        }
        int length = value.length;
        // Both bounds are inclusive. With min 2 and max 4, lengths 2 through 4 pass, while lengths
        // 1 and 5 fail.
        return length >= this.minLength && length <= this.maxLength;
    }

    @Override
    public String getMessage() {
        return this.message;
    }



}
