/*
 * Checks that a collection's element count lies within the min and max of a KfsSize annotation.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

import java.util.Collection;

public class SizeValidator2 implements Validator<KfsSize, Collection> {
    private int min;
    private int max;
    private String message;

    @Override
    public void initialize(String propertyName, KfsSize annotation) throws KfsValidationException {
        // KfsSizeChecker checks the annotation before its bounds and message are stored.
        KfsSizeChecker.check(annotation);

        this.min = annotation.min();
        this.max = annotation.max();
        this.message = ValidationMessages.buildMessage(annotation, propertyName);
    }

    @Override
    public boolean isValid(Collection value) {
        // A null collection passes this check.
        if (value == null) {
            return true;
        }
        int size = value.size();
        // Both bounds are inclusive: with min 1 and max 3, sizes 1 to 3 pass, while sizes 0 and 4
        // fail.
        return size >= min && size <= max;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
