// Stand-in for the HarmonyOS device framework's form event listener (ohos local ability SDK): the
// form proxy's adapter that hands each form event to the host's FormCallback.
package com.huawei.ohos.localability;

import android.content.Intent;

public class FormEventListener {
    private final FormCallback callback;

    public FormEventListener(FormCallback callback) {
        this.callback = callback;
    }

    /**
     * A form was shown or failed to be (code 0 is success, other codes a failure).
     */
    public void updateForm(int code, Form form) {
        callback.onFormChanged(code, form);
    }

    /**
     * New content of the form was applied.
     */
    public void bindForm(int code, Form form) {
        callback.onFormUpdate(code, form);
    }

    /**
     * The form now shows in another way (Java and JS forms), as if newly added.
     */
    public void addForm(Form form) {
        callback.onFormAdded(new FormInfo2(form, "").toIntent());
    }

    /**
     * The intent that identifies the form, once it is first shown.
     */
    public void dispatchIntent(Intent intent) {
        callback.onFormAdded(intent);
    }

    /**
     * The intent that counts an update of the form.
     */
    public void sendIntent(Intent intent) {
        FormNotifier.notifyFormUpdated(callback, intent);
    }

    public void removeFormById(long formId) {
        FormNotifier.notifyFormDeleted(callback, formId);
    }

    public void startAbilityWithStatus(Intent intent, FormState state) {
        callback.onFormRequest(intent, state);
    }
}
