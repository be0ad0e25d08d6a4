/*
 * Validates an Integer against an inclusive min to max range taken from a KfsIntegerRange, keeping
 * a message for the most recent failure. initialize must run first to set the bounds and field
 * name.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsIntegerRange;

public class IntegerRangeValidator implements Validator<KfsIntegerRange, Integer> {
    private String message;
    private int min;
    private int max;
    private String fieldName;

    @Override
    public void initialize(String fieldName, KfsIntegerRange kfsIntegerRange) throws KfsValidationException {
        this.min = kfsIntegerRange.min();
        this.max = kfsIntegerRange.max();
        this.fieldName = fieldName;
    }

    @Override
    public boolean isValid(Integer value) {
        if (value == null) {
            // Null always fails here, with a message such as "age is null".
            this.message = new StringBuilder().append(this.fieldName).append(" is null").toString();
            return false;
        }
        // With min 1 and max 10, a value of 0 fails with "count must >= 1" and 11 fails the next
        // check, while 1 and 10 both pass.
        if (min > value) {
            this.message = new StringBuilder().append(this.fieldName).append(" must >= ").append(min).toString();
            return false;
        }
        if (max < value) {
            this.message = new StringBuilder().append(this.fieldName).append(" must <= ").append(max).toString();
            return false;
        }
        return true;
    }

    @Override
    public String getMessage() {
        // Returns the message of the last failing call; a later successful call does not clear it.
        return message;
    }
}
