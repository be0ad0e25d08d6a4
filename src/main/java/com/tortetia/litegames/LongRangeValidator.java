/*
 * Checks that a Long lies within the inclusive range read from a KfsLongRange annotation, and
 * records a message naming the field on each failure. initialize must run before isValid, since
 * the bounds start as null.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsLongRange;

public class LongRangeValidator implements Validator<KfsLongRange, Long> {
    private Long min;

    private Long max;

    private String message;

    private String fieldName;

    @Override
    public void initialize(String fieldName, KfsLongRange constraintAnnotation) throws KfsValidationException {
        this.min = constraintAnnotation.min();
        this.max = constraintAnnotation.max();
        this.fieldName = fieldName;
    }

    @Override
    public boolean isValid(Long value) {
        // A null value is invalid.
        if (value == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.fieldName).append(" is null");
            this.message = sb.toString();
            return false;
        }

        // Bounds are inclusive: with min 1 and max 10, 10 passes and 11 fails with "<field> must
        // <= 10".
        if (value < this.min) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.fieldName).append(" must >= ").append(this.min);
            this.message = sb.toString();
            return false;
        }

        if (value > this.max) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.fieldName).append(" must <= ").append(this.max);
            this.message = sb.toString();
            return false;
        }

        return true;
    }

    /**
     * Only failures write the message, so after a pass it still holds the last failure text, or
     * null if there was none.
     */
    @Override
    public String getMessage() {
        return this.message;
    }
}
