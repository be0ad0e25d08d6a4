/*
 * Checks that an array's length lies within the inclusive min and max of a KfsSize annotation. The
 * annotation is checked and the message built once in initialize.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

@SuppressWarnings("rawtypes")
public class SizeValidator5 implements Validator<KfsSize, Object[]> {
    private String message;
    private int max;
    private int min;

    @Override
    public void initialize(String paramName, KfsSize parameters) throws KfsValidationException {
        // The annotation is checked before its bounds are stored, so a rejected one throws
        // KfsValidationException and leaves min and max unchanged.
        KfsSizeChecker.check(parameters);
        min = parameters.min();
        max = parameters.max();
        message = ValidationMessages.buildMessage(parameters, paramName);
    }

    @Override
    public boolean isValid(Object[] value) {
        // Null passes. With min 1 and max 3, lengths 1 to 3 pass, while 0 and 4 fail.
        if (value == null) {
            return true;
        }
        int size = value.length;
        return size >= min && size <= max;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
