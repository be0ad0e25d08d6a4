package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsMax;

/** Checks that a Long constrained by KfsMax is at most its value (null passes). */
public class MaxValidator implements Validator<KfsMax, Long> {
    private String message;
    private long maxValue;

    @Override
    public void initialize(String fieldName, KfsMax kfsMax) {
        this.message = ValidationMessages.buildMessage(kfsMax, fieldName);
        this.maxValue = kfsMax.value();
    }

    @Override
    public boolean isValid(Long value) {
        if (value == null) {
            return true;
        }
        return value <= maxValue;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
