/*
 * Listener that AcquireFormTask hands to the presenter's ability strategy; it turns form events
 * into ResponseCallback2 results. An acquired form has its name and id copied into the shared
 * AbilityBasicInfo and is wrapped with its view in AbilityFormData. Removal, a null form or a
 * missing view each report null, and onError reports data without a view. The other events are
 * forwarded to static FormNotifier methods together with this listener.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Intent;
import android.view.View;

import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.FormNotifier;
import com.huawei.ohos.localability.FormState;

import java.util.Optional;

/**
 * Receives form events and passes the acquired form data to the callback
 */
public class FormAcquireCallback implements LocalAbilityListener {
    public final AbilityFormPresenter presenter;
    public final ResponseCallback2 callback;
    public final AbilityBasicInfo info;

    /**
     * FormAcquireCallback constructs
     *
     * @param presenter presenter
     * @param info info
     * @param callback callback
     */
    public FormAcquireCallback(AbilityFormPresenter presenter, AbilityBasicInfo info, ResponseCallback2 callback) {
        this.presenter = presenter;
        this.info = info;
        this.callback = callback;
    }

    /**
     * Pass-through events go to FormNotifier and never reach the callback.
     */
    @Override
    public void onFormUpdate(int i, Form form) {
        FormNotifier.notifyFormChanged(this, i, form);
    }

    @Override
    public void onFormRequest(Intent intent, FormState formState) {
        FormNotifier.notifyFormAdded(this, intent, formState);
    }

    @Override
    public void onFormTick(long l) {
        FormNotifier.notifyFormDeleted(this, l);
    }

    @Override
    public void onFormRemoved(int formId) {
        String logStr = "acquireFormInner onFormUninstalled formId: " + formId;
        AbilityKitLog.info("AbilityFormPresenter", logStr);
        // Every callback path in this class reports requestCode 0. Callers tell outcomes apart
        // only by a null result, data with a null formView, or full data.
        callback.onResult(null, 0);
    }

    @Override
    public void onFormAdded(Intent intent) {
        FormNotifier.notifyFormUpdated(this, intent);
    }

    @Override
    public void onFormDeleted(Intent intent) {
        FormNotifier.notifyFormRemoved(this, intent);
    }

    @Override
    public void onFormChanged(int code, Form form) {
        AbilityKitLog.info("AbilityFormPresenter", "onAcquired code: " + code + ", formName: "
            + info.getFormName());
        if (form == null) {
            AbilityKitLog.error("AbilityFormPresenter", "acquireFormInner onAcquired fail: null form");
            callback.onResult(null, 0);
            return;
        }
        AbilityKitLog.info("AbilityFormPresenter", "onAcquired formId: " + form.getId());
        // Updates the caller's info object in place, so the same instance seen by the caller
        // carries the acquired name and id.
        info.setFormName(form.getFormName());
        info.setFormId(form.getId());
        View formComponent = form.getFormComponent();
        Optional<AbilityFormData> formDataOptional;
        if (formComponent == null) {
            AbilityKitLog.error("AbilityFormPresenter", "acquireAbilityForm onAcquired fail: null formComponent");
            formDataOptional = Optional.empty();
        } else {
            AbilityFormData data = new AbilityFormData();
            data.faDetails = info;
            data.formView = formComponent;
            formDataOptional = Optional.of(data);
        }
        // A missing view collapses to null here, so the callback sees the same result as for a
        // null form.
        AbilityFormData formData = formDataOptional.orElse(null);
        AbilityKitLog.info("AbilityFormPresenter", "callBack.onResult start");
        callback.onResult(formData, 0);
    }

    /**
     * Unlike the failures above, the info is still delivered, wrapped with a null formView.
     */
    public void onError(int errCode, String errMsg) {
        AbilityKitLog.error("AbilityFormPresenter", "onError errorCode: " + errCode + ", errorName: " + errMsg);
        AbilityFormData formData = new AbilityFormData();
        formData.faDetails = info;
        callback.onResult(formData, 0);
    }
}
