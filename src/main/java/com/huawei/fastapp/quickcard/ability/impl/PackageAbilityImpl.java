/*
 * Asks the registered "quick.package" module whether an app is installed. It sends the plain
 * arguments as a JSON string, together with a ScriptCallback that runs the script's handlers from
 * the original map.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.ability.framework.AbstractAbility;
import com.huawei.fastapp.quickcard.ability.framework.ModuleManagerHooksImpl;
import com.huawei.fastapp.quickcard.ability.framework.ScriptCallback;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;

public class PackageAbilityImpl extends AbstractAbility {

    public PackageAbilityImpl(FastSDKInstance instance) {
        super(instance);
    }

    public void hasInstalled(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        JSONObject jsonObject = getModuleMethodParams(params);
        ModuleManagerHooksImpl moduleAdapter = instance.getAbilityFramework();
        try {
            // Unlike fetch, the arguments go as a serialized string rather than a JSONObject; a
            // null params map returns before any call is made.
            moduleAdapter.callModule("quick.package", "hasInstalled", jsonObject.toJSONString(),
                    new ScriptCallback(instance, params));
        } catch (Exception e) {
            FastLogUtils.e("PackageAbilityImpl", "request app hasInstalled exception.");
        }
    }
}
