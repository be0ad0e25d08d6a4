/*
 * Checks a double array's length against a KfsSize annotation's inclusive bounds. initialize must
 * run before isValid, which treats null as valid.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

public class DoubleArraySizeValidator implements Validator<KfsSize, double[]> {
    private int minSize;
    private int maxSize;
    private String message;

    @Override
    public void initialize(String fieldName, KfsSize constraintAnnotation) throws KfsValidationException {
        // Runs before any field is stored, so if it throws, the bounds and message stay unset.
        KfsSizeChecker.check(constraintAnnotation);
        this.minSize = constraintAnnotation.min();
        this.maxSize = constraintAnnotation.max();
        this.message = ValidationMessages.buildMessage(constraintAnnotation, fieldName);
    }

    @Override
    public boolean isValid(double[] value) {
        if (value == null) {
            return true;
        }
        int size = value.length;
        // For example, with min 1 and max 3, length 0 fails while lengths 1 and 3 pass.
        return size >= minSize && size <= maxSize;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
