/*
 * Checks that a CharSequence's length lies within the inclusive range of a KfsSize annotation.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

public class SizeValidator implements Validator<KfsSize, CharSequence> {

    private int min;

    private int max;

    private String message;

    @Override
    public void initialize(String fieldName, KfsSize constraintAnnotation) throws KfsValidationException {
        // The annotation is checked first, so a bad constraint throws before any field is set. The
        // message is built once here and returned by every call.
        KfsSizeChecker.check(constraintAnnotation);
        this.min = constraintAnnotation.min();
        this.max = constraintAnnotation.max();
        this.message = ValidationMessages.buildMessage(constraintAnnotation, fieldName);
    }

    @Override
    public boolean isValid(CharSequence value) {
        // Null counts as valid.
        if (value == null) {
            return true;
        }

        int len = value.length();
        // With min 2 and max 5, "abc" passes and "abcdef" fails.
        return !(len < this.min || len > this.max);
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
