/*
 * Validator for int arrays under KfsNotEmpty. Only a zero-length array fails, and a null array
 * counts as valid.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

public class NotEmptyArrayValidator2 implements Validator<KfsNotEmpty, int[]> {

    private String message;

    @Override
    public void initialize(String filed, KfsNotEmpty kfsNotEmpty) {
        // The message is built here, so getMessage returns null until initialize has run.
        message = ValidationMessages.buildMessage(kfsNotEmpty, filed);
    }

    @Override
    public boolean isValid(int[] object) {
        return null == object || object.length > 0;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
