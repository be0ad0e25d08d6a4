/*
 * Persists per-game values in shared-preference wrappers. The distribution channel id goes in the
 * global JosSpWrapper, keyed by appId plus the gepInfo of the caller info that JosInitManager
 * saved for that app. The in-app-pay flag goes in a per-user JosUserSpWrapper, keyed by appId. A
 * save and a later read must see the same caller info, because a change in gepInfo changes the
 * channel key.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init.InitAppParams;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init.JosInitManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.sp.JosSpWrapper;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.sp.JosUserSpWrapper;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.JsonUtil;

public class JointServiceSp {
    private static final String TAG = "JointServiceSp";

    /**
     * Obtains the cached channelId.
     */
    public static String getCacheDisChannelId(String appId) {
        // Example: appId "123" with gepInfo "g1" reads key "123_disChannelIdg1". An unset key
        // yields "".
        String disChannelIdKey = appId + "_disChannelId" + getGepInfo(appId);
        return JosSpWrapper.get().getString(disChannelIdKey, "");
    }

    private static String getGepInfo(String appId) {
        String gepInfoKey = "";
        String driverCallerInfo = JosInitManager.getCallerInfo(appId);
        // No saved caller info gives an empty suffix. A parsed CallerInfo whose gepInfo is null
        // returns null, which string concatenation turns into the text "null".
        if (TextUtils.isEmpty(driverCallerInfo)) {
            return gepInfoKey;
        }

        InitAppParams.CallerInfo callerInfo = JsonUtil.fromJson(driverCallerInfo, InitAppParams.CallerInfo.class);
        if (callerInfo != null) {
            gepInfoKey = callerInfo.getGepInfo();
        }

        return gepInfoKey;
    }

    private static String getServiceListKey(String appId) {
        return "serviceListKey_" + appId;
    }

    /**
     * Obtains whether the game supports in-app pay.
     */
    public static Boolean getSupportInAppPay(String userId, String appId) {
        // Defaults to true when nothing has been saved for this user and appId.
        return JosUserSpWrapper.get(userId).getBoolean(getServiceListKey(appId), true);
    }

    /**
     * Save ChannelId
     */
    public static void saveDisChannelId(String appId, String channelId) {
        String disChannelIdKey = appId + "_disChannelId" + getGepInfo(appId);
        // A null or empty appId stores nothing, although the key has already been computed.
        if (!TextUtils.isEmpty(appId)) {
            // A channelId of "0" clears the stored value to "" instead of saving "0".
            if ("0".equalsIgnoreCase(channelId)) {
                FastLogUtils.iF(TAG, "Save ChannelId meet Clean TAG.");
                JosSpWrapper.get().putString(disChannelIdKey, "");
            } else {
                JosSpWrapper.get().putString(disChannelIdKey, channelId);
            }
        }
    }

    /**
     * Save whether the game supports in-app pay.
     */
    public static void saveSupportInAppPay(String userId, String appId, Boolean value) {
        // Writes to the same per-user store and key that getSupportInAppPay reads, so both need
        // the same userId and appId.
        JosUserSpWrapper.get(userId).putBoolean(getServiceListKey(appId), value);
    }
}
