/*
 * Checks a string's length against the min and max of a KfsStringRange annotation. initialize must
 * run first, or the bounds stay 0 and the field name stays null. isValid stores the reason for the
 * latest failure for getMessage to return.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringRange;

public class StringRangeValidator implements Validator<KfsStringRange, String> {
    private int minLength;
    private int maxLength;
    private String message;
    private String fieldName;

    @Override
    public void initialize(String fieldName, KfsStringRange constraintAnnotation) throws KfsValidationException {
        minLength = constraintAnnotation.min();
        maxLength = constraintAnnotation.max();
        this.fieldName = fieldName;
    }

    /**
     * Both bounds are inclusive: with min 2 and max 5, "ab" and "abcde" pass, while "a" fails with
     * the ">= 2" message. Null fails first. A pass leaves the message unchanged, so getMessage may
     * still return an earlier failure.
     */
    @Override
    public boolean isValid(String value) {
        if (value == null) {
            message = fieldName + " is null";
            return false;
        }
        if (value.length() < minLength) {
            message = fieldName + " length must >= " + minLength;
        } else if (value.length() > maxLength) {
            message = fieldName + " length must <= " + maxLength;
        } else {
            return true;
        }
        return false;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
