/*
 * Turns script options into constructor arguments for MessageChannelModule and returns a
 * DynaTypeModuleFactory holding that class and those arguments. Missing keys fall back to an empty
 * package name, an empty signature array and intercept set to true.
 */
package com.huawei.fastapp.api.module.messagechannel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;

public class MessageChannelFactoryModule extends QAModule {
    private static final String TAG = "MessageChannelFactoryModule";
    private static final String PACKAGE_KEY = "package";
    private static final String SIGNALTURE_KEY = "sign";
    private static final String INTERCEPT_KEY = "intercept";
    @JSField(readonly = true, uiThread = false)
    private int exportAsFunc;

    @JSMethod(uiThread = false,promise = false)
    public DynaTypeModuleFactory create(Object options) {
        // Null or non-JSON options are logged and give no factory.
        if (options == null || !(options instanceof JSONObject)) {
            FastLogUtils.e(TAG, "params error!");
            return null;
        }

        JSONObject arg = (JSONObject) options;
        JSONArray args;

        String packageName = "";
        Boolean intercept = true;
        args = new JSONArray();
        if (arg.containsKey(PACKAGE_KEY)) {
            packageName = arg.getString(PACKAGE_KEY);
        }
        if (arg.containsKey(SIGNALTURE_KEY)) {
            // "sign" may be one string, which is wrapped in a one-element array, or an array used
            // as it is; any other type keeps the empty array, so {"sign":"ab12"} gives ["ab12"].
            Object caller = arg.getObject(SIGNALTURE_KEY, Object.class);
            if (caller instanceof String) {
                args.add(arg.getString(SIGNALTURE_KEY));
            } else if (caller instanceof JSONArray) {
                args = arg.getJSONArray(SIGNALTURE_KEY);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
        if (arg.containsKey(INTERCEPT_KEY)) {
            intercept = arg.getBoolean(INTERCEPT_KEY);
        }
        // The array order matches the MessageChannelModule constructor, so intercept fills its
        // isNeedTransparentActivity slot.
        return new DynaTypeModuleFactory(MessageChannelModule.class, new Object[]{packageName, args, intercept});
    }
}
