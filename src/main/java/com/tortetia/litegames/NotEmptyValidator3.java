/*
 * Validates double[] values under KfsNotEmpty. initialize must run first, since it builds the
 * message that getMessage returns. isValid rejects only a non-null array of length zero.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

/** Checks that a double[] constrained by KfsNotEmpty is not empty (null passes). */
public class NotEmptyValidator3 implements Validator<KfsNotEmpty, double[]> {
    private String message;

    @Override
    public void initialize(String fieldName, KfsNotEmpty annotation) {
        message = ValidationMessages.buildMessage(annotation, fieldName);
    }

    @Override
    public boolean isValid(double[] value) {
        // Null passes here: new double[0] fails, while new double[]{1.0} passes.
        if (value == null) {
            return true;
        }
        return value.length > 0;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
