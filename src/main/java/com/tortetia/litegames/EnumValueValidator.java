/*
 * Accepts an Integer only when it is null or equals one of the annotation's intArr values. The
 * message is resolved from the annotation's message and a default text listing those values.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnumValueValidator implements Validator<KfsIn, Integer> {
    private List<Integer> valueList;
    private String message;

    @Override
    public void initialize(String name, KfsIn kfsInstance) {
        valueList = new ArrayList<Integer>();
        // Boxes each value so that contains compares by Integer equality; an empty intArr rejects
        // every non-null value.
        for (int value : kfsInstance.intArr()) {
            valueList.add(value);
        }
        message = ValidationMessages.resolve(kfsInstance.message(),
                name + " must in intArr:" + Arrays.toString(kfsInstance.intArr()));
    }

    @Override
    public boolean isValid(Integer value) {
        return value == null || valueList.contains(value);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
