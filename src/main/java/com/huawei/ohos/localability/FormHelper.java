package com.huawei.ohos.localability;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * This class offers helpers for form operations.
 *
 */
public class FormHelper {

    /**
     * Deprecated key string for carrying a form ID as an Intent extra.
     */
    @Deprecated
    public static String formIdKey = "ohos.extra.param.key.form_id";

    /**
     * Add a form.
     *
     * @param context Context of the APP which calls this method.
     * @param wantIntent Intent of the form.
     * @param formCallback Callback the operation result.
     *
     * @return Returns true add form return success, false otherwise.
     * @throws FormException Add form exception.
     */
    public static boolean addForm(Context context, Intent wantIntent,
            FormCallback formCallback) throws FormException {
        // All form operations go through the single AbilityFormProxy instance, and its result and
        // any FormException are passed through unchanged.
        return AbilityFormProxy.getInstance().acquireForm(context, wantIntent, new FormEventListener(formCallback));
    }

    /**
     * Remove a form.
     *
     * @param formId The form ID.
     *
     * @return Returns true remove form return success, false otherwise.
     * @throws FormException Remove form exception.
     */
    public static boolean removeForm(long formId) throws FormException {
        return AbilityFormProxy.getInstance().deleteFormAndChildren(formId);
    }

    /**
     * Get the FormInfo list which belong to an APP name space.
     *
     * @param bundle The bundle name.
     * @param abilityName The ability name.
     *
     * @return Returns the FormInfo list.
     * @throws FormException Get form info exception.
     */
    public static List<FormInfo> getFormInfos(String bundle, String abilityName) throws FormException {
        return AbilityFormProxy.getInstance().getFormsByModule(bundle, abilityName);
    }

    /**
     * Update a form.
     *
     * @param formId The form ID.
     *
     * @return Returns true update form success, false otherwise.
     * @throws FormException Update form exception.
     */
    public static boolean updateForm(long formId) throws FormException {
        // A new, empty Intent is sent, so the update carries no parameters beyond the form ID.
        Intent wantIntent = new Intent();
        return AbilityFormProxy.getInstance().requestForm(formId, wantIntent);
    }
}
