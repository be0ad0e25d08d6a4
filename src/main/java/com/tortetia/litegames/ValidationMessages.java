package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsMax;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsMin;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

/**
 * Failure messages of the validators: the constraint's own message when it gives one, else one
 * naming the field and the rule.
 */
public final class ValidationMessages {
    private ValidationMessages() {
    }

    /**
     * message, or defaultMessage when message is null or empty.
     */
    public static String resolve(String message, String defaultMessage) {
        return message == null || message.isEmpty() ? defaultMessage : message;
    }

    public static String buildMessage(KfsNotEmpty constraint, String fieldName) {
        return resolve(constraint.message(), fieldName + " can't be empty");
    }

    public static String buildMessage(KfsSize constraint, String fieldName) {
        return fieldName + " size must be in [" + constraint.min() + ", " + constraint.max() + "]";
    }

    public static String buildMessage(KfsMin constraint, String fieldName) {
        return fieldName + " must >= " + constraint.value();
    }

    public static String buildMessage(KfsMax constraint, String fieldName) {
        return fieldName + " must <= " + constraint.value();
    }
}
