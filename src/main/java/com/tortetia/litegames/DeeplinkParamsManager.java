/*
 * Keeps deep-link launch data for each package: attribution info, login options and a syncData
 * flag. A caller passes init the package name, the parsed deep-link JSON and the raw query string.
 * init first clears the package's stored attribution and login options. saveAttributionInfo2 then
 * stores the first attribution source it finds, and the JSON's loginOptions and syncData are
 * saved. getSyncData later reads the flag back from the map held by the lazily created,
 * process-wide singleton.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfo;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfoManager;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.GameLoginOptionManager;
import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.Map;

public class DeeplinkParamsManager {
    private static final String TAG = "DeeplinkParamsManager";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeeplinkParamsManager instance;

    /**
     * syncData flags keyed by package name, written only by init. An entry survives later init
     * calls whose JSON has no syncData.
     */
    private final Map<String, Boolean> syncDataMap = new HashMap<>();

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
     * Private so getInstance is the only way to obtain the manager.
     */
    private DeeplinkParamsManager() {

    }

    /**
     * Returns the text after the first occurrence of paramName plus '=' anywhere in query, up to
     * the next '&' or the end. Returns null for an empty query or absent key text. Example: query
     * "a=1&thirdId=42&b=2" with "thirdId" keeps "42&b=2", cuts at index 2 and returns "42";
     * "thirdId=&b" gives an empty string.
     */
    private String getQueryParam(String query, String paramName) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        String keyToFind = paramName + "=";
        int startIndex = query.indexOf(keyToFind);
        if (startIndex < 0) {
            return null;
        }

        String paramString = SafeString.substring(query, startIndex + keyToFind.length());
        int endOfParami = paramString.indexOf("&");

        // No '&' after the key means the value runs to the end of the query.
        if (endOfParami < 0) {
            endOfParami = paramString.length();
        }

        return SafeString.substring(paramString, 0, endOfParami);
    }

    /**
     * The result is the literal gcp^^, the current time in milliseconds, ^^^, then
     * DeepLinkHelper's query string of the non-empty arguments. Empty or null arguments stay out
     * of the map, so with only donationId "d1" the map holds just donationId=d1.
     */
    private String buildGepInfo(String donationId, String callingPkg, String faCallingPkg) {
        // gcp^^{currentTimeMillis}^^^{params}
        String timeMillis = String.valueOf(System.currentTimeMillis());
        Map<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(donationId)) {
            paramMap.put("donationId", donationId);
        }
        if (!TextUtils.isEmpty(callingPkg)) {
            paramMap.put("callingPkg", callingPkg);
        }
        if (!TextUtils.isEmpty(faCallingPkg)) {
            paramMap.put("faCallingPkg", faCallingPkg);
        }
        return "gcp^^" + timeMillis + "^^^" + DeepLinkHelper.buildQueryString(paramMap);
    }

    /**
     * Saves at most one attribution record per call, trying sources in order and returning after
     * the first that applies: JSON thirdId plus gepInfo, then a thirdId from the raw query, then a
     * JSON donationId, then both calling packages. If none applies, nothing is saved. With a null
     * jsonObject only the query and calling-package cases can match.
     */
    private void saveAttributionInfo2(String pkgName, JSONObject jsonObject, String query, String callingPkg, String faCallingPkg) {
        String thirdId = "";
        String gepInfo = "";
        if (jsonObject != null) {
            thirdId = jsonObject.getString("thirdId");
            gepInfo = jsonObject.getString("gepInfo");
        }

        AttributionInfo attributionInfo;
        // Both values must be non-empty; a JSON carrying only one of them falls through to the
        // later cases.
        if (!TextUtils.isEmpty(thirdId) && !TextUtils.isEmpty(gepInfo)) {
            // 存放thirdId信息
            attributionInfo = new AttributionInfo();
            attributionInfo.setGepInfo(gepInfo);
            attributionInfo.setThirdId(thirdId);
            AttributionInfoManager.getInstance().saveAttributionInfo("attribution_info_", pkgName, attributionInfo);

            FastLogUtils.iF(TAG, "saveAttributionInfo for deeplink param has third and gepInfo.");
            return;
        }

        // The query's thirdId is stored as gepInfo here, and no thirdId is set on the record.
        String agIdThirdId = getQueryParam(query, "thirdId");
        if (!TextUtils.isEmpty(agIdThirdId)) {
            attributionInfo = new AttributionInfo();
            attributionInfo.setGepInfo(agIdThirdId);
            AttributionInfoManager.getInstance().saveAttributionInfo("attribution_info_", pkgName, attributionInfo);
            FastLogUtils.iF(TAG, "saveAttributionInfo for agDetailID contains third that as gepInfo.");
            return;
        }

        String donationId = "";
        if (jsonObject != null) {
            donationId = jsonObject.getString("donationId");
        }

        // deeplink参数中含有donationId
        if (!TextUtils.isEmpty(donationId)) {
            attributionInfo = new AttributionInfo();
            attributionInfo.setGepInfo(this.buildGepInfo(donationId, callingPkg, faCallingPkg));
            AttributionInfoManager.getInstance().saveAttributionInfo("attribution_info_", pkgName, attributionInfo);
            FastLogUtils.iF(TAG, "saveAttributionInfo for deeplink param has donationId: " + donationId);
            return;
        }

        // Reached only with an empty donationId, so the built gepInfo carries just the two package
        // names.
        if (!TextUtils.isEmpty(callingPkg) && !TextUtils.isEmpty(faCallingPkg)) {
            attributionInfo = new AttributionInfo();
            attributionInfo.setGepInfo(this.buildGepInfo(donationId, callingPkg, faCallingPkg));
            AttributionInfoManager.getInstance().saveAttributionInfo("attribution_info_", pkgName, attributionInfo);
            FastLogUtils.iF(TAG, "saveAttributionInfo for callingPkg and faCallingPkg.");
        }
    }

    /**
     * With no loginOptions object nothing is saved, so the package keeps no login options after
     * init's removal.
     */
    private void saveLoginOptions(@NonNull JSONObject deeplinkObj) {
        JSONObject loginOptionObj = deeplinkObj.getJSONObject("loginOptions");
        if (loginOptionObj != null) {
            GameLoginOptionManager.saveLoginOptions(loginOptionObj);
        }
    }

    /**
     * Returns the stored flag, or false when init never stored one. init stores only non-null
     * values, so the result is never null.
     */
    public Boolean getSyncData(String pkgName) {
        if (syncDataMap.containsKey(pkgName)) {
            return syncDataMap.get(pkgName);
        }
        return false;
    }

    /**
     * An empty package name returns here before anything is cleared. Otherwise the old attribution
     * info and login options are removed first, so a launch without new data does not keep the
     * previous deep link's values.
     */
    public void init(String pkgName, JSONObject jsonObject, String query, String callingPkg, String faCallingPkg) {
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.e(TAG, "init fail, packageName is empty!");
            return;
        }
        // 清除归因信息
        AttributionInfoManager.getInstance().clearAttributionInfo(pkgName);
        GameLoginOptionManager.removeLoginOptions(pkgName);
        // Runs even with a null jsonObject, since the query and calling packages alone can still
        // yield attribution.
        saveAttributionInfo2(pkgName, jsonObject, query, callingPkg, faCallingPkg);
        if (jsonObject != null) {
            saveLoginOptions(jsonObject);
            // getBoolean gives null when the key is absent, and then any earlier map entry is
            // kept.
            Boolean syncData = jsonObject.getBoolean("syncData");
            if (syncData != null) {
                syncDataMap.put(pkgName, syncData);
            }
        } else {
            FastLogUtils.e(TAG, "init fail, uri deeplink is null!");
        }
    }
}
