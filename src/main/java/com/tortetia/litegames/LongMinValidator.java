/*
 * Checks that a Long is at least the KfsMin value, with the message built once in initialize.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsMin;

public class LongMinValidator implements Validator<KfsMin, Long> {
    private String message;
    private long minimum;
    @Override
    public void initialize(String fieldName, KfsMin kfsMin) {
        this.message = ValidationMessages.buildMessage(kfsMin, fieldName);
        this.minimum = kfsMin.value();
    }

    @Override
    public boolean isValid(Long value) {
        // Null passes; with a minimum of 5, 5 passes and 4 fails.
        if (value == null) {
            return true;
        }
        return (value >= minimum);
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
