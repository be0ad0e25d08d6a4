/*
 * Checks that a Short value is one of the ints listed in a KfsIn annotation's intArr. initialize
 * must run first: it copies those ints into a list and resolves the failure message, which
 * defaults to one that names the field and the allowed values. isValid treats null as valid.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class for verifying KfsIn annotation to conform to short-type data validation
 *
 */
public class ShortInValidator implements Validator<KfsIn, Short> {
    private List<Integer> allowedValues;
    private String errorMessage;

    @Override
    public void initialize(String fieldName, KfsIn kfsIn) {
        this.allowedValues = new ArrayList<>();
        for (int allowedValue : kfsIn.intArr()) {
            allowedValues.add(allowedValue);
        }

        this.errorMessage = ValidationMessages.resolve(kfsIn.message(),
                fieldName + " must in intArr:" + Arrays.toString(kfsIn.intArr()));
    }

    @Override
    public boolean isValid(Short value) {
        if (value == null) {
            return true;
        }
        // The value is widened to Integer because the list holds Integers, and a Short would never
        // equal any of them in contains.
        Integer intValue = Integer.valueOf(value);
        return allowedValues.contains(intValue);
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}
