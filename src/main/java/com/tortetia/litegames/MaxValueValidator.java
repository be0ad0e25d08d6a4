/*
 * Checks that an Integer field does not exceed the bound from its KfsMax annotation. initialize
 * must run first, because it loads both the bound and the message built from the annotation and
 * the field name.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsMax;

public class MaxValueValidator implements Validator<KfsMax, Integer> {

    private long maxValue;

    private String message;

    @Override
    public void initialize(String fieldName, KfsMax constraintAnnotation) {
        message = ValidationMessages.buildMessage(constraintAnnotation, fieldName);
        maxValue = constraintAnnotation.value();
    }

    @Override
    public boolean isValid(Integer value) {
        // A null value passes, so presence is not checked here.
        if (value == null) {
            return true;
        }
        // A bound at or above Integer.MAX_VALUE accepts every Integer. Example: with bound 10, the
        // value 10 is valid and 11 is not.
        if (maxValue >= Integer.MAX_VALUE) {
            return true;
        }
        return value.compareTo(Integer.parseInt(maxValue + "")) <= 0;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
