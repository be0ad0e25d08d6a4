/*
 * Forwards a script fetch request to the registered "quick.fetch" module. It passes the plain
 * arguments as a JSONObject, together with a ScriptCallback that sends results back to the
 * handlers named in the original map.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.ability.framework.AbstractAbility;
import com.huawei.fastapp.quickcard.ability.framework.ModuleManagerHooksImpl;
import com.huawei.fastapp.quickcard.ability.framework.ScriptCallback;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;

public class FetchAbilityImpl extends AbstractAbility {

    public FetchAbilityImpl(FastSDKInstance instance) {
        super(instance);
    }

    public void fetch(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        JSONObject jsonObject = getModuleMethodParams(params);
        ModuleManagerHooksImpl moduleAdapter = instance.getAbilityFramework();
        try {
            // An unregistered module makes callModule return null, so nothing happens; an
            // exception from the module is logged and never reaches the script.
            moduleAdapter.callModule("quick.fetch", "fetch", jsonObject, new ScriptCallback(instance, params));
        } catch (Exception e) {
            FastLogUtils.e("FetchAbilityImpl", "fetch exception.");
        }
    }
}
