/*
 * Builds a form-acquisition Intent from an AbilityBasicInfo's card data and hands it to a
 * prioritized background task that asks AbilityFormStrategy to add the form. It also removes forms
 * through that strategy and refreshes them through FormHelper. A lazily created singleton holds
 * one AbilityFormStrategy, which AcquireFormTask2 reaches through the presenter's strategy field.
 * Failures found before the task is queued go to the caller's callback with a null result and code
 * 0. Later outcomes arrive through the FormAcquireCallback that the task creates.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.entities.CardDimension;
import com.huawei.hag.abilitykit.entities.FaCardInfo;
import com.huawei.hag.abilitykit.entities.OhosAbilityForm;
import com.huawei.hag.abilitykit.utils.PriorityThreadPoolUtil;
import com.huawei.ohos.localability.FormException;
import com.huawei.ohos.localability.FormHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 卡片展示相关能力的分发
 */
public class AbilityFormPresenter {
    private static final String TAG = "AbilityFormPresenter";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built presenter.
     */
    public static volatile AbilityFormPresenter instance;

    public AbilityFormStrategy strategy;

    public AbilityFormPresenter() {
        strategy = new AbilityFormStrategy();
    }

    /**
     * Only the first caller that finds the field null creates the presenter, under the class lock.
     * The constructor is public, so other instances can still be made directly.
     */
    public static AbilityFormPresenter getInstance() {
        if (instance == null) {
            synchronized (AbilityFormPresenter.class) {
                if (instance == null) {
                    instance = new AbilityFormPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * The callback must be non-null, because every path calls it or passes it on. Here a null
     * context or an Intent that cannot be built returns null with code 0 at once. Otherwise the
     * work runs on PriorityThreadPoolUtil and this method returns before the form is acquired.
     */
    public void acquireContentForm(Context context, AbilityBasicInfo info, ResponseCallback2<AbilityFormData> callback) {
        if (context == null) {
            AbilityKitLog.error(TAG, "acquireContentForm: context or faDetails is null");
            callback.onResult(null, 0);
            return;
        }
        // The task gets the application context from AbilityThreadUtil; the passed-in context is
        // only checked for null.
        Context innerContext = AbilityThreadUtil.getAppContext();
        Optional<Intent> intentOptional = buildCardIntent(info);
        Intent intent = intentOptional.orElse(null);
        if (intent == null) {
            AbilityKitLog.error(TAG, "acquireContentFormInner: formIntent is null");
            callback.onResult(null, 0);
            return;
        }
        // Priority level 2 is passed to PriorityRunnable through AcquireFormTask2.
        PriorityThreadPoolUtil.executor(new AcquireFormTask2(this, 2, innerContext, intent, info, callback));
    }

    // 根据卡片信息构建获取卡片的intent
    private Optional<Intent> buildCardIntent(AbilityBasicInfo info) {
        // The info argument must be non-null, since it is read without a check.
        FaCardInfo faCardInfo = info.getFaCardInfo();
        String formDimension = info.getFormDimension();
        if (faCardInfo == null) {
            AbilityKitLog.info(TAG, "loadFaFormView getFaCardInfo is null");
            return Optional.empty();
        }
        String packageName = faCardInfo.getPackageName();
        String serviceName = faCardInfo.getServiceName();
        String moduleName = faCardInfo.getModuleName();
        // Package and service names must both be present; the module name is put as-is, even when
        // empty.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(serviceName)) {
            AbilityKitLog.info(TAG, "bundleName is" + packageName + "abilityName is" + serviceName);
            return Optional.empty();
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, serviceName));
        intent.putExtra("ohos.extra.param.key.module_name", moduleName);
        String recommendFormDimension = faCardInfo.getRecommendFormDimension();
        // The dimension on the info wins, and the card's recommended dimension is the fallback.
        // For example, info A and recommended B gives A, while an empty info value with
        // recommended B gives B.
        if (TextUtils.isEmpty(recommendFormDimension) && TextUtils.isEmpty(formDimension)) {
            AbilityKitLog.error(TAG, "formDimension is empty and requestDimension is empty");
            return Optional.empty();
        }
        if (TextUtils.isEmpty(formDimension)) {
            formDimension = recommendFormDimension;
        }
        AbilityKitLog.info(TAG, "formDim is " + formDimension + CardDimension.DIM_CONVERTION.get(formDimension));
        // The extra holds the value that DIM_CONVERTION maps the chosen dimension to, not the
        // dimension string itself.
        intent.putExtra("ohos.extra.param.key.form_dimension",
                (Serializable) CardDimension.DIM_CONVERTION.get(formDimension));
        List<OhosAbilityForm> abilityForms = faCardInfo.getAbilityForms();
        String formName = "";
        if (abilityForms != null && !abilityForms.isEmpty() && !TextUtils.isEmpty(formDimension)) {
            // The first form whose dimension equals the chosen dimension supplies the name, and
            // later matches are ignored. If no form matches, the name stays empty and no Intent is
            // returned.
            for (int i = 0; i < abilityForms.size(); i++) {
                OhosAbilityForm form = abilityForms.get(i);
                if (form != null && !TextUtils.isEmpty(form.getDimension())
                        && form.getDimension().equals(formDimension)) {
                    formName = form.getName();
                    break;
                }
            }
        }
        AbilityKitLog.info(TAG, "formName is " + formName);
        if (TextUtils.isEmpty(formName)) {
            AbilityKitLog.error(TAG, "formName is null");
            return Optional.empty();
        }
        intent.putExtra("ohos.extra.param.key.form_name", formName);
        JsonObject formIntentInfo = faCardInfo.getFormIntentInfo();
        if (formIntentInfo == null) {
            AbilityKitLog.info(TAG, "cardIntent is null");
            return Optional.empty();
        }
        Bundle bundle = new Bundle();
        // Each JSON member is stored as its JSON text, so string values keep their quotes. For
        // example, {"k":"v"} puts k mapped to "\"v\"", and nested objects become JSON strings.
        for (Map.Entry<String, JsonElement> entry : formIntentInfo.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue().toString());
        }
        intent.putExtra("ohos.extra.param.key.form_customize", bundle);
        return Optional.of(intent);
    }

    /**
     * 用于删除卡片
     *
     * @param formId 卡片id
     * @return true则删除成功， 反之删除失败
     */
    public boolean deleteForm(long formId) {
        // Delegates to the strategy, which turns a FormException into false.
        boolean isDeleteSuccess = strategy.deleteForm(formId);
        AbilityKitLog.info(TAG, "deleteForm delete formId: " + formId + ", isDeleteSuccess: " + isDeleteSuccess);
        return isDeleteSuccess;
    }

    /**
     * Non-positive ids are rejected before FormHelper.updateForm is called. A FormException is logged and reported
     * as false.
     */
    public final boolean requestForm(long formId) {
        if (formId <= 0) {
            AbilityKitLog.error(TAG, "requestForm formId is invalid");
            return false;
        }
        try {
            return FormHelper.updateForm(formId);
        } catch (FormException formException) {
            AbilityKitLog.error(TAG, "requestForm form exception");
        }
        return false;
    }
}
