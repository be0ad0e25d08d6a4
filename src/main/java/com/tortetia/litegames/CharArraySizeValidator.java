/*
 * Checks that a char array's length lies within the inclusive bounds of a KfsSize constraint.
 * initialize must run first: it validates the parameters, then stores the bounds and the message.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

/**
 * 字符串长度类型的校验
 *
 */
public class CharArraySizeValidator implements Validator<KfsSize, char[]> {
    private int minSize;
    private int maxSize;
    private String message;

    @Override
    public void initialize(String checkName, KfsSize parameters) throws KfsValidationException {
        KfsSizeChecker.check(parameters);

        minSize = parameters.min();
        maxSize = parameters.max();
        message = ValidationMessages.buildMessage(parameters, checkName);
    }

    @Override
    public boolean isValid(char[] value) {
        // Null counts as valid, so only present arrays are length-checked. With min 2 and max 4,
        // lengths 2, 3 and 4 pass and 5 fails.
        if (value == null) {
            return true;
        }
        int valueLength = value.length;
        return valueLength >= minSize && valueLength <= maxSize;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
