/*
 * Checks that an int array's length lies within a KfsSize annotation's bounds. initialize must run
 * first: it checks the annotation, stores both bounds and builds the message that getMessage
 * returns.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

/**
 * Class for verifying {@link KfsSize} annotation  to conform to int array data validation
 *
 */
public class IntArraySizeValidator implements Validator<KfsSize, int[]> {
    private String errorMessage;
    private int minSize;
    private int maxSize;

    @Override
    public void initialize(String fieldName, KfsSize kfsSize)
            throws KfsValidationException {
        KfsSizeChecker.check(kfsSize);
        minSize = kfsSize.min();
        maxSize = kfsSize.max();
        errorMessage = ValidationMessages.buildMessage(kfsSize, fieldName);
    }

    @Override
    public boolean isValid(int[] value) {
        if (value == null) {
            // A null array passes, so this check only constrains arrays that are present.
            return true;
        }

        int size = value.length;
        // Both bounds are inclusive: with min 1 and max 3, lengths 1 to 3 pass, while 0 and 4
        // fail.
        return size >= this.minSize && size <= this.maxSize;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}
