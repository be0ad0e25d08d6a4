/*
 * Forwards prompt requests from scripts to the registered "quick.prompt" module: context menus,
 * dialogs and toasts. Each method strips the callback entries from the parameter map, serializes
 * the rest to a JSON string and calls the module. A null map returns early, and exceptions are
 * logged rather than thrown.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.ability.framework.AbstractAbility;
import com.huawei.fastapp.quickcard.ability.framework.ModuleManagerHooksImpl;
import com.huawei.fastapp.quickcard.ability.framework.ScriptCallback;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;

public class PromptAbilityImpl extends AbstractAbility{
    public PromptAbilityImpl(FastSDKInstance instance) {
        super(instance);
    }

    public void showContextMenu(Map<String, Object> params) {
        if (params == null) {
            return;
        }

        JSONObject jsonObject = getModuleMethodParams(params);
        ModuleManagerHooksImpl moduleAdapter = instance.getAbilityFramework();
        try {
            // The ScriptCallback keeps the full map, so the module's result can reach the script's
            // success, fail or complete handler by name.
            moduleAdapter.callModule("quick.prompt", "showContextMenu", jsonObject.toString(),
                    new ScriptCallback(instance, params));
        } catch (Exception e) {
            FastLogUtils.e("PromptAbilityImpl", "prompt showContextMenu exception.");
        }
    }

    public void showDialog(Map<String, Object> params) {
        if (params == null) {
            return;
        }

        JSONObject jsonObject = getModuleMethodParams(params);
        ModuleManagerHooksImpl moduleAdapter = instance.getAbilityFramework();
        try {
            moduleAdapter.callModule("quick.prompt", "showDialog", jsonObject.toString(),
                    new ScriptCallback(instance, params));
        } catch (Exception e) {
            FastLogUtils.e("PromptAbilityImpl", "prompt showDialog exception.");
        }
    }

    public void showToast(Map<String, Object> params) {
        if (params == null) {
            return;
        }

        JSONObject jsonObject = getModuleMethodParams(params);
        ModuleManagerHooksImpl moduleAdapter = instance.getAbilityFramework();
        try {
            // No ScriptCallback is passed here, so any callback entries in the map are dropped and
            // the module gets only the JSON string.
            moduleAdapter.callModule("quick.prompt", "showToast", jsonObject.toString());
        } catch (Exception e) {
            FastLogUtils.e("PromptAbilityImpl", "prompt showToast exception.");
        }
    }
}
