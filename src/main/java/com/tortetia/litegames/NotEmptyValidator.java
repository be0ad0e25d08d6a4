/*
 * Checks that a CharSequence has at least one character; the error message is built once in
 * initialize from the annotation and parameter name.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

public class NotEmptyValidator implements Validator<KfsNotEmpty, CharSequence> {
    private String message;

    @Override
    public void initialize(String paramName, KfsNotEmpty parameters) {
        message = ValidationMessages.buildMessage(parameters, paramName);
    }

    @Override
    public boolean isValid(CharSequence value) {
        // Null passes; only a zero-length value fails.
        if (value == null) {
            return true;
        }
        return value.length() > 0;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
