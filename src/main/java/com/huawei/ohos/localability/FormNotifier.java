/*
 * Forwards form lifecycle events to a FormCallback, but only deletion reaches the callback; the
 * add, remove, update and change notifiers do nothing.
 */
package com.huawei.ohos.localability;

import android.content.Intent;

/**
 * class FormNotifier
 *
 */
public final class FormNotifier {
    public static void notifyFormAdded(FormCallback callback, Intent intent, FormState formState) {
    }

    public static void notifyFormRemoved(FormCallback callback, Intent intent) {
    }

    public static void notifyFormDeleted(FormCallback callback, long formId) {
        // The cast keeps only the low 32 bits of the long ID, so an ID above Integer.MAX_VALUE
        // arrives as a different int.
        callback.onFormRemoved((int) formId);
    }

    public static void notifyFormUpdated(FormCallback callback, Intent intent) {
    }

    public static void notifyFormChanged(FormCallback callback, int nFormId, Form form) {
    }

}
