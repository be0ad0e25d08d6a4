/*
 * Checks that a collection field holds at least one element; the failure message is built once in
 * initialize from the annotation and the field name.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

import java.util.Collection;

public class CollectionNotEmptyValidator implements Validator<KfsNotEmpty, Collection> {
    private String message;

    @Override
    public void initialize(String fieldName, KfsNotEmpty kfsNotEmpty) {
        this.message = ValidationMessages.buildMessage(kfsNotEmpty, fieldName);
    }

    @Override
    public boolean isValid(Collection collection) {
        // A null collection passes, so only a non-null empty collection fails.
        if (collection == null) {
            return true;
        }
        return collection.size() > 0;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
