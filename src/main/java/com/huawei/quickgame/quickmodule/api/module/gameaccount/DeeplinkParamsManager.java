/*
 * Takes the parameters of a deeplink that opened a game and spreads them into per-package state:
 * attribution info, login options and a sync-data flag. init is the entry point. It clears the
 * package's earlier attribution and login options, then saves new ones from the JSON object. When
 * the object lacks thirdId or gepInfo, it falls back to a thirdId parsed from the raw uri string.
 * The sync-data flag lives in a map on the one shared instance and is read back through
 * getIsSyncData.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.Map;

public class DeeplinkParamsManager {
    public static final String CALLING_PKG = "callingPkg";

    public static final String FA_CALLING_PKG = "faCallingPkg";

    public static final String LOGIN_OPTIONS = "loginOptions";

    public static final String USER_ENTRY = "userEntry";

    private static final String GEP_INFO = "gepInfo";

    private static final String SYNC_DATA = "syncData";

    private static final String TAG = "DeeplinkParamsManager";

    private static final String THIRD_ID = "thirdId";

    private static volatile DeeplinkParamsManager instance;

    private final Map<String, Boolean> isSyncDataMap = new HashMap<>();

    private DeeplinkParamsManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static DeeplinkParamsManager getInstance() {
        if (instance == null) {
            synchronized (DeeplinkParamsManager.class) {
                if (instance == null) {
                    instance = new DeeplinkParamsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Answers FALSE, not null, for a package that init never flagged. init stores only non-null
     * values.
     */
    public Boolean getIsSyncData(String packageName) {
        if (isSyncDataMap.containsKey(packageName)) {
            return isSyncDataMap.get(packageName);
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * An empty packageName clears nothing. The clearing runs before the null check on jsonObject,
     * so a null object still wipes the old info and is then logged as a failure.
     */
    public void init(String packageName, JSONObject jsonObject, String uri) {
        String logMsg = "";
        if (TextUtils.isEmpty(packageName)) {
            logMsg = "init fail, packageName is empty!";
        } else {
            // remove previously saved info
            AttributionInfoManager.getInstance().clearAttributionInfo(packageName);
            GameLoginOptionManager.removeLoginOptions(packageName);

            if (jsonObject != null) {
                saveAttributionInfo(packageName, jsonObject, uri);
                saveLoginOptions(jsonObject);
                // fastjson's getBoolean gives null when the key is absent. In that case an entry
                // saved by an earlier init for this package stays unchanged.
                Boolean isSyncData = jsonObject.getBoolean(SYNC_DATA);
                if (isSyncData != null) {
                    isSyncDataMap.put(packageName, isSyncData);
                }
                return;
            } else {
                logMsg = "init fail, uri deeplink is null!";
            }
        }
        FastLogUtils.e(TAG, logMsg);
    }

    /**
     * Plain text scan, not URL parsing or decoding: the value runs from just after the first
     * "param=" to the next "&" or the end. For example, "a=1&thirdId=xy&b=2" gives "xy", and a
     * trailing "thirdId=" gives an empty string.
     */
    private String getParameterFromAgDetailId(String urlString, String param) {
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }
        String paramName = param + "=";
        int idx = urlString.indexOf(paramName);
        if (idx < 0) {
            return null;
        }

        String paramValue = SafeString.substring(urlString, idx + paramName.length());
        idx = paramValue.indexOf("&");
        idx = (idx < 0) ? paramValue.length() : idx;
        paramValue = SafeString.substring(paramValue, 0, idx);
        return paramValue;
    }

    /**
     * save attribution info for 3rd channel
     *
     * @param packageName pkgName of current clientApp
     * @param jsonObject deeplink parameters
     * @param uri uri string that may carry the thirdId parameter
     */
    private void saveAttributionInfo(String packageName, @NonNull JSONObject jsonObject, String uri) {
        boolean res = false;
        String thirdId = jsonObject.getString(THIRD_ID);
        String gepInfo = jsonObject.getString(GEP_INFO);
        // The pair is saved only when both values are non-empty. Otherwise the uri fallback below
        // runs.
        if (!TextUtils.isEmpty(thirdId) && !TextUtils.isEmpty(gepInfo)) {
            AttributionInfo attributionInfo = new AttributionInfo();
            attributionInfo.setGepInfo(gepInfo);
            attributionInfo.setThirdId(thirdId);
            AttributionInfoManager.getInstance().saveAttributionInfo("attribution_info_",
                    packageName, attributionInfo);
            res = true;
        }
        // fall back to the thirdId carried in the uri
        if (!res) {
            // Skipped when the uri is empty or has no non-empty thirdId value, leaving no
            // attribution saved for the package.
            String oldThirdId = getParameterFromAgDetailId(uri, THIRD_ID);
            if (!TextUtils.isEmpty(oldThirdId)) {
                AttributionInfo attributionInfo = new AttributionInfo();
                attributionInfo.setGepInfo(oldThirdId);
                AttributionInfoManager.getInstance().saveAttributionInfo("attribution_info_",
                        packageName, attributionInfo);
            }
        }
    }

    /**
     * save loginOptions
     *
     * @param jsonObject deeplink parameters
     */
    private void saveLoginOptions(@NonNull JSONObject jsonObject) {
        // When the key is absent, nothing is saved, and the options that init removed stay
        // removed.
        JSONObject loginOptions = jsonObject.getJSONObject(LOGIN_OPTIONS);
        if (loginOptions != null) {
            GameLoginOptionManager.saveLoginOptions(loginOptions);
        }
    }
}
