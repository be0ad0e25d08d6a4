/*
 * Holds the outcome of acquiring a form: the ability's basic info and, when one was produced, the
 * form's view.
 */
package com.huawei.hag.abilitykit.proguard;

import android.view.View;

import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;

/**
 * 返回的卡片数据
 */
public class AbilityFormData {
    public AbilityBasicInfo faDetails;
    public View formView;

    @Override
    public String toString() {
        return "AbilityFormData{" +
                "formView=" + formView +
                ", faDetails=" + faDetails +
                '}';
    }
}
