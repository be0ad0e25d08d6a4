/*
 * Validates that a string is one of the values listed in a KfsIn constraint. initialize must run
 * first to build the allowed list and a message taken from the constraint or a default naming the
 * field.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;

import java.util.Arrays;
import java.util.List;

public class StringInValidator implements Validator<KfsIn, String> {

    private List<String> allowedValues;

    private String message;

    @Override
    public void initialize(String name, KfsIn in) {
        this.allowedValues = Arrays.asList(in.strArr());
        this.message = ValidationMessages.resolve(in.message(), name + " must in strArr:" + Arrays.toString(in.strArr()));
    }

    @Override
    public boolean isValid(String input) {
        // A null input always passes.
        if (input == null) {
            return true;
        }
        return allowedValues.contains(input);

    }

    @Override
    public String getMessage() {
        return message;
    }
}
