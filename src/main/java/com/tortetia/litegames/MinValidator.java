package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsMin;

/** Checks that an Integer constrained by KfsMin is at least its value (null passes). */
public class MinValidator implements Validator<KfsMin, Integer> {
    private String message;
    private long minimum;

    @Override
    public void initialize(String fieldName, KfsMin kfsMin) {
        this.message = ValidationMessages.buildMessage(kfsMin, fieldName);
        this.minimum = kfsMin.value();
    }

    @Override
    public boolean isValid(Integer value) {
        if (value == null) {
            return true;
        }
        return value >= minimum;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
