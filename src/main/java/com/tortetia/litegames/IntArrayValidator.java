/*
 * Checks that a Long value is one of the ints listed in a KfsIn annotation. initialize copies
 * those ints into a list of longs and fixes the error message; isValid then looks each value up in
 * that list.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntArrayValidator implements Validator<KfsIn, Long> {
    private String message;
    private List<Long> allowedValues;

    @Override
    public void initialize(String fieldName, KfsIn annotation) {
        allowedValues = new ArrayList<>();
        for (int subvalue : annotation.intArr()) {
            // Widening matters because contains uses equals, and a Long never equals an Integer.
            allowedValues.add((long) subvalue);
        }
        message = ValidationMessages.resolve(annotation.message(), fieldName + " must in intArr:" + Arrays.toString(annotation.intArr()));
    }

    @Override
    public boolean isValid(Long value) {
        // A null value always passes.
        if (value == null) {
            return true;
        }

        return allowedValues.contains(value);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
