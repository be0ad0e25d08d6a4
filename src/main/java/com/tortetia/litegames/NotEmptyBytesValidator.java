/*
 * Validator for KfsNotEmpty on byte arrays. initialize builds the failure message from the
 * annotation and sign, and isValid fails only a zero-length array.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

/** 校验注解表达的 byte[] 参数不允许为空数组（null 视为通过） */
public class NotEmptyBytesValidator implements Validator<KfsNotEmpty, byte[]> {
    private String message;

    @Override
    public void initialize(String sign, KfsNotEmpty annotation) {
        message = ValidationMessages.buildMessage(annotation, sign);
    }

    @Override
    public boolean isValid(byte[] value) {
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
