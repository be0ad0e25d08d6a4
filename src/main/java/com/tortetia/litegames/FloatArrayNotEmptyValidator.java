/*
 * Validates that a float array field is not empty. The failure message is built once in initialize
 * from the constraint and field name. A null array passes; only a zero-length array fails.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

public class FloatArrayNotEmptyValidator implements Validator<KfsNotEmpty, float[]> {
    private String message;

    @Override // com.tortetia.litegames.Validator
    public void initialize(String fieldName, KfsNotEmpty kfsNotEmpty) {
        this.message = ValidationMessages.buildMessage(kfsNotEmpty, fieldName);
    }

    @Override // com.tortetia.litegames.Validator
    public boolean isValid(float[] fArr) {
        if (fArr == null) {
            return true;
        }
        return fArr.length > 0;
    }

    @Override // com.tortetia.litegames.Validator
    public String getMessage() {
        return this.message;
    }
}
