/*
 * Copies a form's identity fields once, when the object is built, and turns them into Intent
 * extras. toIntent carries every stored field, while toUpdateIntent carries only the session, the
 * identity and a rising tick. The tick is state kept per instance, so each update call on the same
 * object gets the next number.
 */
package com.huawei.ohos.localability;

import android.content.Intent;

/**
 * 记录卡片的基础信息，并生成携带这些信息的Intent。
 *
 */
public class FormInfo2 {
    private String statisticSession = "";
    private long formIdentity = 0;
    private String bundleName = "";
    private String moduleName = "";
    private String abilityName = "";
    private String formName = "";
    private long updateTick = 0;
    private int formDimension;

    /**
     * If either argument is null the constructor returns early and the fields keep their defaults:
     * empty strings, zero identity and zero dimension.
     */
    public FormInfo2(Form form, String statisticSession) {
        if (form == null || statisticSession == null) {
            return;
        }
        this.statisticSession = statisticSession;
        formIdentity = form.getId();
        bundleName = form.getBundleName();
        moduleName = form.getModuleName();
        abilityName = form.getAbilityName();
        formName = form.getFormName();
        formDimension = form.getDimension();
    }

    /**
     * The update tick is not included here; it is sent only by toUpdateIntent.
     */
    public Intent toIntent() {
        Intent moduleIntent = new Intent();
        moduleIntent.putExtra("ohos.extra.param.key.form_statistic_session", statisticSession);
        moduleIntent.putExtra("ohos.extra.param.key.form_identity", formIdentity);
        moduleIntent.putExtra("ohos.extra.param.key.bundle_name", bundleName);
        moduleIntent.putExtra("ohos.extra.param.key.module_name", moduleName);
        moduleIntent.putExtra("ohos.extra.param.key.ability_name", abilityName);
        moduleIntent.putExtra("ohos.extra.param.key.form_name", formName);
        moduleIntent.putExtra("ohos.extra.param.key.form_dimension", formDimension);
        return moduleIntent;
    }

    public Intent toUpdateIntent() {
        Intent moduleIntent = new Intent();
        moduleIntent.putExtra("ohos.extra.param.key.form_statistic_session", statisticSession);
        moduleIntent.putExtra("ohos.extra.param.key.form_identity", formIdentity);
        // The tick is raised before it is written, so the first update intent carries tick 1, the
        // second 2, and so on.
        updateTick++;
        moduleIntent.putExtra("ohos.extra.param.key.form_update_tick", updateTick);
        return moduleIntent;
    }
}
