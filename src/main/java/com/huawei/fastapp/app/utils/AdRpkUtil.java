/*
 * Ad-related checks and titles for quick-app pages. isRpkInWhitelist and isTrustedCaller both read
 * the same whitelist map from WhitelistUtils. Its keys are matched against the rpk package by
 * AgdModule.getMatchedName, and each key maps caller packages to lists of accepted public-key
 * hashes. getTaskDescriptionTitle decodes a Base64 JSON card from the page parameters and joins
 * two name fields. Every path returns false or "" instead of throwing on missing or malformed
 * input.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.agd.AgdModule;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class AdRpkUtil {
    private static final String APP_NAME_KEY = "appName";
    private static final String APP_NAME_SUFFIX_KEY = "appNameSuffix";
    private static final String APP_DETAIL_TAB_CONTENT_CARD_KEY = "appDetailTabContentCard";
    private static final String TAG = "AdRpkUtil";

    /**
     * 判断当前应用是否属于白名单列表.
     *
     * @param context     上下文
     * @param packageName 当前应用包名
     * @return 是否属于
     */
    public static boolean isRpkInWhitelist(Context context, String packageName) {
        // An empty package name returns false without loading the whitelist.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Map<String, Map<String, List<String>>> whitelist = WhitelistUtils.getRpkCallAllowedPkgMap(context);
        String matchedWhiteName = AgdModule.getMatchedName(packageName, whitelist
            .keySet());
        // Any non-empty matched key counts as whitelisted; the caller map under that key is not
        // consulted here.
        return !TextUtils.isEmpty(matchedWhiteName);
    }

    /**
     * 获取广告相关的任务描述.
     *
     * @param pageInfo 页面信息
     * @return 任务描述
     */
    public static String getTaskDescriptionTitle(RpkPageInfo pageInfo) {
        // Returns "" for null page info, null params, a missing card, an empty name part, or a
        // decode or parse failure.
        if (pageInfo == null) {
            return "";
        }
        JSONObject pageParam = pageInfo.getPageParam();
        if (pageParam == null) {
            return "";
        }
        String title = "";
        try {
            // fastjson's getString returns null for an absent key, and the isEmpty check below
            // handles that.
            String appDetailContentCard = pageParam.getString(APP_DETAIL_TAB_CONTENT_CARD_KEY);
            if (TextUtils.isEmpty(appDetailContentCard)) {
                return "";
            }
            // The card is Base64 text decoded as UTF-8 and then parsed as a JSON object. Bad
            // Base64 raises IllegalArgumentException, which the catch below handles.
            JSONObject jsonObject = JSON.parseObject(
                new String(Base64.decode(appDetailContentCard, Base64.DEFAULT), StandardCharsets.UTF_8));
            String appName = jsonObject.getString(APP_NAME_KEY);
            String appNameSuffix = jsonObject.getString(APP_NAME_SUFFIX_KEY);
            // Both parts are required. Example: "Foo" plus " Pro" gives "Foo Pro", while "Foo"
            // with no suffix gives "".
            if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appNameSuffix)) {
                title = appName + appNameSuffix;
            }
        } catch (IllegalArgumentException | JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
            FastLogUtils.eF(TAG, "getTaskDescriptionTitle| IllegalArgumentException or JSONException");
        }

        return title;
    }

    /**
     * Every check must pass. The caller must have a non-empty name and a public-key hash, the rpk
     * must match a whitelist key, that key's map must list the caller, and the hash must equal one
     * listed entry. Any miss returns false.
     */
    public static boolean isTrustedCaller(Context context, String rpkPackageName, String callerPackageName) {
        FastLogUtils.iF(TAG, "isTrustedCaller| rpkPackageName=" + rpkPackageName
            + ", callerPackageName=" + callerPackageName);
        // 获取签名信息
        String signature = CheckUtils.getPublicKeyHash(context, callerPackageName);
        if (TextUtils.isEmpty(callerPackageName) || TextUtils.isEmpty(signature)) {
            return false;
        }
        Map<String, Map<String, List<String>>> whitelist = WhitelistUtils.getRpkCallAllowedPkgMap(context);
        String matchedWhiteName = AgdModule.getMatchedName(rpkPackageName, whitelist.keySet());
        if (TextUtils.isEmpty(matchedWhiteName)) {
            return false;
        }

        // 查询到当前应用对应的CallerSignMap
        Map<String, List<String>> callerSignMap = whitelist.get(matchedWhiteName);

        // 签名列表
        List<String> signList = null;
        if (callerSignMap != null) {
            // A missing caller map or an unlisted caller both leave signList null, giving false.
            signList = callerSignMap.get(callerPackageName);
        }
        if (signList == null) {
            FastLogUtils.wF(TAG, "isTrustedCaller| signList is null");
            return false;
        }

        boolean isTrustedCaller = false;
        for (String sign : signList) {
            // Exact, case-sensitive string comparison against each listed hash; the first equal
            // entry ends the loop.
            if (signature.equals(sign)) {
                isTrustedCaller = true;
                break;
            }
        }
        return isTrustedCaller;
    }
}
