/*
 * Validator for the KfsSize constraint applied to a Map. initialize checks the annotation and
 * stores its bounds and message, and isValid then compares the map's entry count with those
 * bounds.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

import java.util.Map;

public class SizeValidator3 implements Validator<KfsSize, Map> {

    private int minSize;
    private int maxSize;
    private String message;


    @Override
    public void initialize(String fieldName, KfsSize constraintAnnotation) throws KfsValidationException {
        KfsSizeChecker.check(constraintAnnotation);
        this.minSize = constraintAnnotation.min();
        this.maxSize = constraintAnnotation.max();
        this.message = ValidationMessages.buildMessage(constraintAnnotation, fieldName);
    }

    @Override
    public boolean isValid(Map value) {
        if (value == null) {
            // A null map counts as valid; only a present map is size-checked.
            return true;
        }
        int size = value.size();
        // Both bounds are inclusive: with min 1 and max 3, sizes 1 to 3 pass while 0 and 4 fail.
        return size >= minSize && size <= maxSize;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
