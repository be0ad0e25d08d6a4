/*
 * Reads a single JSON configuration document kept in preferences under
 * INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER and answers list, map, flag and number queries from it.
 * Nearly every getter re-reads the stored string, parses it with fastjson and pulls one key, so a
 * new stored document shows up on the next call. Failures are handled locally: most getters log,
 * send a local-fail report through reportLocalFail and fall back to an empty collection or a
 * default. Several list keys are matched as prefixes with a trailing "*" wildcard, while others
 * are matched exactly. The caller-permission map is the one result kept in static state, rebuilt
 * only when the stored string changes.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.management.bean.WhitelistBean;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.DfxReporter;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Instances hold the Context used to reach FastAppPreferences. The static helpers take their
 * Context as an argument, so they can be called without an instance.
 */
public class WhitelistUtils implements IFastAppWhiteList {
    public static final String CUSTOM_KEY_HW_APP_ALLOW_LIST = "hwAppAllowList";

    public static final String CUSTOM_MENU_LIST = "customMenuList";

    public static final String RPK_DOWNLOAD_CONFIG = "rpkDownloadConfig";

    public static final String CUSTOM_DOWNLOAD_CONFIG = "downloadConfig";

    public static final String CUSTOM_PRE_PARSE_DOMAIN = "preparsedDomainList";

    public static final String CUSTOM_ANTI_ADDICTION_ALLOW_LIST = "antiAddictionAllowList";

    /**
     * Preference key whose string value is the whole JSON document. Every getter below reads from
     * this key.
     */
    public static final String INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER = "key_fasy_app_whitelist";

    /**
     * Error code passed to reportLocalFail on every failure path in this class.
     */
    public static final String NOT_FOUND = "-1";

    private static final String TAG = "WhitelistUtils";

    /**
     * Category id that reportLocalFail sends with each local-fail report.
     */
    private static final String HIS_CATEGORY_ID = "localGetFail";

    private static final String LOCAL = "local";

    private static final String INPUT_KEY_VERSION = "version";

    private static final String INPUT_KEY_ID = "id";

    /**
     * Same key text as RPK_DOWNLOAD_CONFIG. parseWhitelistBean reads it into the bean's directIp.
     */
    private static final String INPUT_KEY_DIRECT_IP = "rpkDownloadConfig";

    private static final String INPUT_KEY_DEEP_LINK_WHITE_LIST = "deepLinkWhiteList";

    private static final String INPUT_KEY_HW_QUICK_APP_WHITE_LIST = "hwQuickAppWhiteList";

    private static final String INPUT_KEY_BANNER_NOTIFICATION_LIS = "bannerNotificationList";

    private static final String INPUT_KEY_JUMP_FROM_WEB_LIST = "jumpFromWebAllowlist";

    private static final String INPUT_KEY_FOLDSCREEN_QUICK_APP_WHITE_LIST = "foldScreenQuickAppWhiteList";

    private static final String INPUT_KEY_JUMP_FROM_WEB_BLOCK_LIST = "jumpFromWebBlockList";

    private static final String INPUT_KEY_CREATE_DATE = "createDate";

    private static final String INPUT_KEY_MODIFY_DATE = "modifyDate";

    private static final String INPUT_KEY_EXT = "ext";

    private static final String INPUT_KEY_STATUS = "status";

    private static final String INPUT_KEY_RPK_PACKAGE_NAME = "rpkPackageName";

    private static final String INPUT_KEY_TRUSTED_CALLER = "trustedCaller";

    private static final String INPUT_KEY_PACKAGE_NAME = "packageName";

    private static final String INPUT_KEY_SIGN = "sign";

    private static final String ADBLOCKED_H5_QUICKAPP_LIST = "adBlockedH5QuickappList";

    private static final String THRESHOLD_TIME_TO_DESKTOP = "thresholdTimeToDesktop";

    private static final String BACK_CHECK_TIME = "backCheckTime";

    private static final String SUPPORT_READ_STORAGE_NO_DIALOG = "supportReadStorageNoDialog";

    private static final String SUPPORT_HIDE_UNION_MENU = "supportHideUnionMenu";

    /**
     * Fallback for getBackCheckTime when the document is empty, unparsable or lacks backCheckTime.
     */
    private static final int DEFAULT_BACK_CHECK_TIME = 4;

    private static final String BLOCK_QUICKAPP_LIST = "blockQuickAppList";

    /**
     * 白名单字段
     */
    private static final String FIELD_WHITE_LIST = "key_fasy_app_whitelist";

    private static final String FIELD_HW_APP_ALLOW_LIST = "hwAppAllowList";

    private static final String FIELD_RPK_CALL_ALLOWED_PKG = "rpkCallAllowedPkg";

    private static final String FIELD_NO_RECORD_RPKS = "noRecordRpk";

    private static final String FIELD_AGD_ALLOWED_RPK = "agdAllowedRpk";

    /**
     * 自定义字段
     */
    private static final String FIELD_CUSTOM_DOWNLOAD_CONFIG = "downloadConfig";

    private static final String FIELD_CUSTOM_RPK_DOWNLOAD_CONFIG = "rpkDownloadConfig";

    private static final String FIELD_CUSTOM_HW_APP_ALLOW_LIST = "hwAppAllowList";

    /**
     * Wildcard marker. It is stripped from a pattern before the prefix test, so "com.a.*" tests
     * names against "com.a.".
     */
    private static final String INDEX_OF_CHAR = "*";

    /**
     * Separator for the comma-joined string lists that parseWhitelistBean splits.
     */
    private static final String SEPARATE = ",";

    /**
     * Matches a single tab or newline. The ext parsing removes every match before splitting on
     * newlines.
     */
    private static final Pattern PATTERN = Pattern.compile("\\t|\\n");


    /**
     * Document text that produced rpkCallAllowedCache. It starts as "", and the cache starts as
     * null, so the first call always parses, even when the stored value is empty.
     */
    private static String lastWhitelistConfig = "";

    /**
     * Last result of getRpkCallAllowedPkgMap, shared across all callers. It is returned as the
     * same map instance while the stored string stays equal to lastWhitelistConfig.
     */
    private static Map<String, Map<String, List<String>>> rpkCallAllowedCache;

    /**
     * Supplies FastAppPreferences lookups and the context for failure reports in every instance
     * method.
     */
    private Context context;

    public WhitelistUtils(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Sends a report with category localGetFail and source local. The int version becomes its
     * decimal string, so -1 (version not read yet) is sent as "-1".
     */
    private static void reportLocalFail(int version, String ecode, String ext, String msg, Context context) {
        DfxReporter.ReportConfig reportConfig =
                new DfxReporter.ReportConfig(HIS_CATEGORY_ID, version + "", ecode, LOCAL, ext, msg);
        DfxReporter.report(context, reportConfig);
    }

    /**
     * Instance twin of findMatchedPrefix that also logs the result. It returns the first pattern,
     * in collection order, whose star-stripped form prefixes targetName, or "" when the name is
     * empty, the collection is null or nothing matches.
     */
    private String findMatchedName(String targetName, Collection<String> matchedNames) {
        String targetMatchedName = "";

        if (!TextUtils.isEmpty(targetName) && matchedNames != null) {
            for (String matchedName : matchedNames) {
                if (!TextUtils.isEmpty(matchedName)) {
                    // replace removes every "*", not only a trailing one. A lone "*" becomes ""
                    // and so matches any non-empty name.
                    if (targetName.startsWith(matchedName.replace(INDEX_OF_CHAR, ""))) {
                        targetMatchedName = matchedName;
                        break;
                    }
                }
            }
        }

        FastLogUtils.iF(TAG, "getAgdMatchedName| MatchedName: " + targetMatchedName);
        return targetMatchedName;
    }

    /**
     * Reads a JSON object from ext text and returns its customMenuList array as strings. It
     * returns an empty list when the object, the array or parsing is missing or fails.
     */
    private static List<String> parseCustomMenuList(String block) {
        // Tabs and newlines are removed before the split on newline, so the split yields one
        // element. paramList[0] is the whole text with those characters gone; for example
        // "{\n\"customMenuList\":[\"a\"]}" becomes "{\"customMenuList\":[\"a\"]}".
        String[] paramList = PATTERN.matcher(block).replaceAll("").split("\\n");
        try {
            JSONObject json = JSON.parseObject(paramList[0]);
            if (json == null) {
                return new ArrayList<String>();
            }
            JSONArray elements = json.getJSONArray(CUSTOM_MENU_LIST);
            // An absent array and an empty array both give a fresh empty list, never null.
            if (null == elements || 0 == elements.size()) {
                return new ArrayList<String>();
            }
            List<String> customMenuList = new ArrayList<String>();
            for (int i = 0; i < elements.size(); i++) {
                customMenuList.add(elements.getString(i));
            }
            return customMenuList;
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getCustomMenuArrayList JSON parse error");
            return new ArrayList<String>();
        }
    }

    @Override
    public void saveCenterShortCutPolicy() {
    }

    /**
     * @return 是否保存了白名单
     */
    @Override
    public boolean containsWhiteListKey() {
        // Tests only whether the key exists. A stored empty string still counts as present, even
        // though the getters treat it as no document.
        return FastAppPreferences.getInstance(context).hasStringKey(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER);
    }

    /**
     * get match name
     *
     * @param name name
     * @param list match rule list
     * @return match name
     */
    public static String findMatchedPrefix(String name, Collection<String> list) {
        // Returns the first entry, unchanged and still with its star, whose star-stripped form is
        // a prefix of name. With list ["com.x.*", "com"] and name "com.x.game", the first entry is
        // tested as "com.x.", matches, and "com.x.*" is returned. Empty entries are skipped, and
        // "" means no match.
        String matchedName = "";

        if (!TextUtils.isEmpty(name) && list != null) {
            for (String targetName : list) {
                if (!TextUtils.isEmpty(targetName)) {
                    if (name.startsWith(targetName.replace(INDEX_OF_CHAR, ""))) {
                        matchedName = targetName;
                        break;
                    }
                }
            }
        }
        return matchedName;
    }

    /**
     * Returns the noRecordRpk array as strings. The result is empty when the document is empty,
     * parses to null or lacks the key; an empty document also triggers a report.
     */
    public static List<String> getNoRecordRpksList(Context context) {
        List<String> noRecordList = new ArrayList<String>();
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");
        if (TextUtils.isEmpty(currentWitheList)) {
            FastLogUtils.e(TAG, "getNoRecordRpksList| whiteList is empty");
            // version is still unknown here, so -1 is reported.
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "white list empty", context);
            return noRecordList;
        }
        int version = -1;
        try {
            JSONObject config = JSON.parseObject(currentWitheList);
            if (config == null) {
                FastLogUtils.eF(TAG, "parseObject error config is null");
                return noRecordList;
            }

            // version is read before the array so that a later parse failure can be reported with
            // the document's version instead of -1.
            version = config.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
            JSONArray noRecordConfig = config.getJSONArray(FIELD_NO_RECORD_RPKS);

            if (noRecordConfig == null) {
                FastLogUtils.eF(TAG, "getJSONArray error CUSTOM_KEY_NO_RECORD_RPK is null");
                return noRecordList;
            }

            // The array is re-serialised and parsed as a String list, so non-string elements are
            // converted to their string form.
            noRecordList = JSON.parseArray(noRecordConfig.toJSONString(), String.class);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getNoRecordRpksList| getNoRecordRpksList JSON parse error");
            reportLocalFail(version, NOT_FOUND, FIELD_NO_RECORD_RPKS, "JSON parse error", context);
        }

        return noRecordList;
    }

    /**
     * 白名单中rpk调用方报名白名单
     *
     * @return 白名单指定的包名和签名
     */
    public static Map<String, Map<String, List<String>>> getRpkCallAllowedPkgMap(Context context) {
        // Builds rpkPackageName → (caller packageName → sign list) from the rpkCallAllowedPkg
        // array. For [{"rpkPackageName":"r","trustedCaller":[{"packageName":"p","sign":["s1"]}]}]
        // it yields {r: {p: [s1]}}.
        Map<String, Map<String, List<String>>> pkgNamesWithSignList =
                new HashMap<String, Map<String, List<String>>>();
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");
        // 使用新旧缓存配置对比，如果不变则返回相同数据，如果新，则更新
        if (lastWhitelistConfig.equals(currentWitheList) && rpkCallAllowedCache != null) {
            return rpkCallAllowedCache;
        }
        // Both cache fields are updated before parsing. Each early return below therefore leaves
        // the cache holding this fresh map, and it stays empty for an empty or invalid document,
        // so repeated calls with the same text skip re-parsing.
        lastWhitelistConfig = currentWitheList;
        rpkCallAllowedCache = pkgNamesWithSignList;
        if (TextUtils.isEmpty(currentWitheList)) {
            FastLogUtils.eF(TAG, "getRpkCallAllowedPkg| whiteList is empty");
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "white list empty", context);
            return pkgNamesWithSignList;
        }
        int version = -1;
        try {
            JSONObject config = JSON.parseObject(currentWitheList);
            if (config == null) {
                FastLogUtils.eF(TAG, "parseObject error config is null");
                return pkgNamesWithSignList;
            }

            version = config.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
            JSONArray rpkCallAllowedPkg = config.getJSONArray(FIELD_RPK_CALL_ALLOWED_PKG);

            if (rpkCallAllowedPkg == null) {
                FastLogUtils.eF(TAG, "getJSONArray error CUSTOM_KEY_RPK_CALL_ALLOWED_PKG is null");
                return pkgNamesWithSignList;
            }
            List<JSONObject> jsonObjects =
                    JSON.parseArray(rpkCallAllowedPkg.toJSONString(), JSONObject.class);
            // An entry without a trustedCaller array is skipped entirely and gets no key in the
            // result.
            for (JSONObject element : jsonObjects) {
                String rpkPackageName = element.getString(INPUT_KEY_RPK_PACKAGE_NAME);
                JSONArray trustedCaller = element.getJSONArray(INPUT_KEY_TRUSTED_CALLER);

                if (trustedCaller == null) {
                    FastLogUtils.eF(TAG, "getJSONArray error trustedCaller is null");
                    continue;
                }
                Map<String, List<String>> packageNamesWithSign = new HashMap<String, List<String>>();
                List<JSONObject> trustedCallList = JSON.parseArray(trustedCaller.toJSONString(), JSONObject.class);
                for (JSONObject trusted : trustedCallList) {
                    String packageName = trusted.getString(INPUT_KEY_PACKAGE_NAME);
                    JSONArray signArray = trusted.getJSONArray(INPUT_KEY_SIGN);
                    List<String> signList = null;
                    String errorMessage = "";
                    if (signArray == null) {
                        errorMessage = "getJSONArray error sign is null";
                    } else {
                        signList = JSON.parseArray(signArray.toJSONString(), String.class);
                        // A caller is kept only with a non-empty packageName and at least one
                        // sign. Otherwise the reason is logged and the caller is dropped.
                        if (!TextUtils.isEmpty(packageName) && signList != null && signList.size() != 0) {
                            packageNamesWithSign.put(packageName, signList);
                            continue;
                        }
                        errorMessage = "getRpkCallAllowedPkg| packageName or signList empty";
                    }
                    FastLogUtils.eF(TAG, errorMessage);
                }
                // The rpk entry is added even when every caller was dropped, giving it an empty
                // inner map. An absent rpkPackageName becomes a null key, and a repeated name
                // overwrites the earlier entry.
                pkgNamesWithSignList.put(rpkPackageName, packageNamesWithSign);
            }
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "getRpkCallAllowedPkg| getAppAllowList JSON parse error");
            reportLocalFail(version, NOT_FOUND, FIELD_RPK_CALL_ALLOWED_PKG, "JSON parse error", context);
        }
        // On a JSON parse failure the entries built before the exception stay in the map and are
        // cached as the result.
        rpkCallAllowedCache = pkgNamesWithSignList;
        return pkgNamesWithSignList;
    }

    /**
     * True when pkg matches any entry under the star-prefix rule of findMatchedPrefix. A null or
     * empty pkg, or a null list, gives false.
     */
    public static boolean matchesAnyPattern(String pkg, List<String> patterns) {
        return !TextUtils.isEmpty(findMatchedPrefix(pkg, patterns));
    }

    /**
     * Merges an array of objects, each mapping a key to a string list, into one map. A null or
     * empty array gives an empty map and a log line; a parse failure is reported with the given
     * version and returns the entries merged so far.
     */
    private Map<String, List<String>> parseAppAllowList(final JSONArray allowList, int version) {
        Map<String, List<String>> appAllowList = new HashMap<String, List<String>>();
        String logStr;
        if (allowList != null && allowList.size() != 0) {
            try {
                // Json数组中是一个一个Json对象，每个Json对象都是key,list的方式
                for (int i = 0; i < allowList.size(); i++) {
                    JSONObject element = allowList.getJSONObject(i);
                    if (element != null) {
                        // Example: [{"a":["x"]},{"b":["y","z"]}] gives {a:[x], b:[y,z]}. A key
                        // repeated in a later object replaces the earlier list.
                        for (Map.Entry<String, Object> entry : element.entrySet()) {
                            appAllowList.put(entry.getKey(),
                                    JSON.parseArray(JSON.toJSONString(entry.getValue()), String.class));
                        }
                    }
                }
            } catch (JSONException e) {
                // Reported under hwAppAllowList, whichever source the array came from.
                reportLocalFail(version, NOT_FOUND, FIELD_HW_APP_ALLOW_LIST, "JSON parse error", context);
                FastLogUtils.e(TAG, "getAppAllowList JSON parse error");
            }
            logStr = "appAllowList: " + appAllowList.toString();
        } else {
            logStr = "hwAppAllowList null";
        }
        FastLogUtils.d(TAG, logStr);
        return appAllowList;
    }

    /**
     * Copies fixed fields from the document into a bean. Six keys hold comma-joined strings that
     * become lists; a key that is absent leaves that bean list unset, as it comes from
     * WhitelistBean's own default.
     */
    public static WhitelistBean parseWhitelistBean(JSONObject configInfo, List<String> customKeyList) {
        WhitelistBean bean = new WhitelistBean();
        bean.setId(configInfo.getString(INPUT_KEY_ID));
        bean.setVersion(configInfo.getInteger(INPUT_KEY_VERSION));
        bean.setDirectIp(configInfo.getString(INPUT_KEY_DIRECT_IP));
        String deepLinkWhiteList = configInfo.getString(INPUT_KEY_DEEP_LINK_WHITE_LIST);
        if (deepLinkWhiteList != null) {
            // The split does not trim. "a,b" gives ["a","b"], while "a, b" gives ["a"," b"].
            // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
            bean.setDeepLinkWhiteList(Arrays.asList(deepLinkWhiteList.split(SEPARATE)));
        }
        String hwQuickAppWhiteList = configInfo.getString(INPUT_KEY_HW_QUICK_APP_WHITE_LIST);
        if (hwQuickAppWhiteList != null) {
            bean.setHwQuickAppWhiteList(Arrays.asList(hwQuickAppWhiteList.split(SEPARATE)));
        }
        String bannerNotificationList = configInfo.getString(INPUT_KEY_BANNER_NOTIFICATION_LIS);
        if (bannerNotificationList != null) {
            bean.setBannerNotificationList(Arrays.asList(bannerNotificationList.split(SEPARATE)));
        }
        String jumpFromWebAllowList = configInfo.getString(INPUT_KEY_JUMP_FROM_WEB_LIST);
        if (jumpFromWebAllowList != null) {
            bean.setJumpFromWebAllowList(Arrays.asList(jumpFromWebAllowList.split(SEPARATE)));
        }
        String foldScreenQuickAppWhiteList = configInfo.getString(INPUT_KEY_FOLDSCREEN_QUICK_APP_WHITE_LIST);
        if (foldScreenQuickAppWhiteList != null) {
            bean.setFoldScreenQuickAppWhiteList(Arrays.asList(foldScreenQuickAppWhiteList.split(SEPARATE)));
        }
        String jumpFromWebBlockList = configInfo.getString(INPUT_KEY_JUMP_FROM_WEB_BLOCK_LIST);
        if (jumpFromWebBlockList != null) {
            bean.setJumpFromWebBlockList(Arrays.asList(jumpFromWebBlockList.split(SEPARATE)));
        }
        // Only the requested custom keys are copied, as raw strings. A key absent from the
        // document is stored as "", so getCustomKeyString can tell "requested but absent" apart
        // from "not requested".
        if (customKeyList != null && !customKeyList.isEmpty()) {
            HashMap<String, String> customKeyMap = new HashMap<String, String>();
            for (String key : customKeyList) {
                String value = configInfo.getString(key);
                // A value that is a JSON object or array is read back as its JSON text, which is
                // what lets downloadConfig and hwAppAllowList be re-parsed later.
                customKeyMap.put(key, value == null ? "" : configInfo.getString(key));
            }

            bean.setCustomKeyMap(customKeyMap);
        }

        bean.setCreateDate(configInfo.getString(INPUT_KEY_CREATE_DATE));
        bean.setModifyDate(configInfo.getString(INPUT_KEY_MODIFY_DATE));
        bean.setExt(configInfo.getString(INPUT_KEY_EXT));
        bean.setStatus(configInfo.getInteger(INPUT_KEY_STATUS));
        return bean;
    }

    /**
     * 获取需要web跳转拦截的URL列表
     *
     * @return 需要拦截的URL列表
     */
    public List<String> getJumpFromWebBlockList() {
        // Returns the comma-split jumpFromWebBlockList values. It gives an empty list when nothing
        // is stored or the parse yields null, and no failure report is sent on this path.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (TextUtils.isEmpty(currentWitheList)) {
            FastLogUtils.d(TAG, "[getJumpFromWebBlockList] currentWitheList is empty");
            return new ArrayList<String>();
        }

        // If parseObject throws, configInfo keeps this empty object, so the code carries on with a
        // document that has no keys instead of returning early.
        JSONObject configInfo = new JSONObject();
        try {
            configInfo = JSON.parseObject(currentWitheList);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getJumpFromWebBlockList| getJumpFromWebBlockList JSON parse error");
        }

        if (configInfo == null) {
            FastLogUtils.d(TAG, "[getJumpFromWebBlockList] configInfo is null");
            return new ArrayList<String>();
        }

        // No custom keys are needed, so null is passed and the bean's custom key map is left
        // unset.
        WhitelistBean whitelistBean = parseWhitelistBean(configInfo, null);
        return whitelistBean.getJumpFromWebBlockList();
    }

    @Override
    public List<String> getAdBlockedH5QuickappList() {
        // Returns the adBlockedH5QuickappList array as strings. It returns an empty list when the
        // array is missing or parsing fails, and reports both an empty document and a parse
        // failure.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (!TextUtils.isEmpty(currentWitheList)) {
            int version = -1;
            try {
                JSONObject configInfo = JSON.parseObject(currentWitheList);
                if (configInfo != null) {
                    version = configInfo.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
                    JSONArray allowList = configInfo.getJSONArray(WhitelistUtils.ADBLOCKED_H5_QUICKAPP_LIST);
                    if (allowList != null) {
                        // toJavaList converts each element to a String; a non-string element
                        // becomes its JSON text.
                        return allowList.toJavaList(String.class);
                    }
                }
            } catch (JSONException e) {
                reportLocalFail(version, NOT_FOUND, ADBLOCKED_H5_QUICKAPP_LIST, "JSON parse error", context);
                FastLogUtils.e(TAG, "getAdBlockedH5QuickappList JSON parse error");
            }
        } else {
            // The empty-document report names the document key itself rather than the list key.
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "white list empty", context);
        }

        return new ArrayList<String>();
    }

    @Override
    public List<String> getThirdAdDomainList(Context context) {
        return null;
    }

    @Override
    public List<String> getAgdAllowedRpks() {
        // Returns the agdAllowedRpk array as strings, used as star-prefix patterns by
        // hasContainsAgdAllowedRpk. It is empty when the document, the parse result or the array
        // is missing.
        List<String> agdAllowedRpks = new ArrayList<String>();
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");
        if (TextUtils.isEmpty(currentWitheList)) {
            FastLogUtils.e(TAG, "getAgdAllowedRpks| whiteList is empty");
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "white list empty", context);
            return agdAllowedRpks;
        }
        int version = -1;
        try {
            JSONObject config = JSON.parseObject(currentWitheList);
            if (config == null) {
                FastLogUtils.eF(TAG, "parseObject error config is null");
                return agdAllowedRpks;
            }

            version = config.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
            JSONArray callAllowedConfig = config.getJSONArray(FIELD_AGD_ALLOWED_RPK);

            if (callAllowedConfig == null) {
                FastLogUtils.eF(TAG, "getJSONArray error CUSTOM_KEY_AGD_ALLOWED_RPK is null");
                return agdAllowedRpks;
            }
            // On a parse failure after this point the list built so far is kept; otherwise the
            // freshly parsed list replaces the empty default.
            agdAllowedRpks = JSON.parseArray(callAllowedConfig.toJSONString(), String.class);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getRpkCallAllowedPkg| getAppAllowList JSON parse error");
            reportLocalFail(version, NOT_FOUND, FIELD_AGD_ALLOWED_RPK, "JSON parse error", context);
        }
        return agdAllowedRpks;
    }

    public long getThresholdTimeToDesktop() {
        // Returns thresholdTimeToDesktop as a long and falls back to 30 when the document is
        // empty, the key is absent or parsing fails. The number is returned without a stated unit.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (TextUtils.isEmpty(currentWitheList)) {
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "white list empty", context);
            // Only the empty-document path sends a report before returning the default.
            return 30L;
        }

        int version = -1;
        Long thresholdTimeToDesktop = null;
        try {
            JSONObject configInfo = JSON.parseObject(currentWitheList);
            if (configInfo != null) {
                version = configInfo.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
                thresholdTimeToDesktop = configInfo.getLong(WhitelistUtils.THRESHOLD_TIME_TO_DESKTOP);
            }
        } catch (JSONException e) {
            reportLocalFail(version, NOT_FOUND, THRESHOLD_TIME_TO_DESKTOP, "JSON parse error", context);
            FastLogUtils.e(TAG, "getThresholdTimeToDesktop JSON parse error");
        }
        // A missing key and a parse failure both leave the value null, so both give the same
        // default of 30.
        if (thresholdTimeToDesktop == null) {
            thresholdTimeToDesktop = 30L;
        }
        return thresholdTimeToDesktop;
    }

    /**
     * Number of background checks read from the white list, 4 when the list is empty, lacks the
     * key or fails to parse.
     */
    @Override
    public int getBackCheckTime() {
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");
        if (TextUtils.isEmpty(currentWitheList)) {
            return DEFAULT_BACK_CHECK_TIME;
        }
        Integer backCheckTime = null;
        try {
            JSONObject configInfo = JSON.parseObject(currentWitheList);
            if (configInfo != null) {
                // Unlike the other numeric getter, version is not read here and failures are only
                // logged, never reported.
                backCheckTime = configInfo.getInteger(BACK_CHECK_TIME);
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getBackCheckTime JSON parse error");
        }
        return backCheckTime == null ? DEFAULT_BACK_CHECK_TIME : backCheckTime;
    }

    @Override
    public boolean hasContainsAgdAllowedRpk(String packageName) {
        // Uses prefix matching, so the pattern "com.g.*" in agdAllowedRpk admits "com.g.one". An
        // empty packageName always gives false.
        return !TextUtils.isEmpty(findMatchedName(packageName, getAgdAllowedRpks()));
    }

    @Override
    public boolean inBlockJumpList(String webUrl) {
        List<String> jumpFromWebBlockList = getJumpFromWebBlockList();
        // Exact string match against the comma-split list, with no wildcard or prefix handling.
        return jumpFromWebBlockList.contains(webUrl);
    }

    @Override
    public boolean inAllowJumpList(String webUrl) {
        List<String> jumpFromWebAllowList = getJumpFromWebAllowList();
        // The literal entry "allowAll" admits every URL, including null or empty ones. Otherwise
        // the match is exact.
        return jumpFromWebAllowList.contains(webUrl) || jumpFromWebAllowList.contains("allowAll");
    }

    @Override
    public boolean isBlockQuickapp(String rpkPackageName) {
        // An empty name returns false before the document is read.
        if (TextUtils.isEmpty(rpkPackageName)) {
            return false;
        }
        List<String> blockQuickappList = getBlockedQuickappList();
        // Exact match. Unlike agdAllowedRpk, this list has no wildcard support.
        return blockQuickappList.contains(rpkPackageName);
    }

    @Override
    public JSONObject getConfigByKey(Context context, String key) {
        return null;
    }

    @Override
    public List<String> getBlockedQuickappList() {
        // Returns the blockQuickAppList array as strings, or an empty list. Failures here are
        // logged but not reported.
        String sharedPreferenceValue =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");
        if (!TextUtils.isEmpty(sharedPreferenceValue)) {
            try {
                JSONObject configInfo = JSON.parseObject(sharedPreferenceValue);
                if (configInfo != null) {
                    JSONArray allowList = configInfo.getJSONArray(BLOCK_QUICKAPP_LIST);
                    if (allowList != null) {
                        return allowList.toJavaList(String.class);
                    }
                }
            } catch (JSONException e) {
                FastLogUtils.e(TAG, "getBlockedQuickappList JSON parse error");
            }
        }

        return new ArrayList<String>();
    }

    @Override
    public List<String> getPrepareDomainList() {
        // The preparsedDomainList array inside the downloadConfig custom value. The stored
        // document is parsed twice: once here for version and once again inside
        // getCustomKeyString.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");
        if (!TextUtils.isEmpty(currentWitheList)) {
            int version = -1;
            try {
                JSONObject configInfo = JSON.parseObject(currentWitheList);
                if (configInfo != null) {
                    version = configInfo.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
                    // The downloadConfig value comes back as the JSON text of the nested object,
                    // for example "{\"preparsedDomainList\":[\"a.com\"]}", and is then parsed
                    // again below.
                    String downloadConfig = getCustomKeyString(CUSTOM_DOWNLOAD_CONFIG);
                    if (!TextUtils.isEmpty(downloadConfig)) {
                        JSONObject downloadInfo = JSON.parseObject(downloadConfig);
                        // A parse failure here is reported under the hwAppAllowList field name,
                        // not the downloadConfig one.
                        JSONArray allowList = downloadInfo.getJSONArray(CUSTOM_PRE_PARSE_DOMAIN);
                        List<String> domainList = new ArrayList<String>();
                        if (allowList != null) {
                            domainList = allowList.toJavaList(String.class);
                        }
                        FastLogUtils.d(TAG, "getPrepareDomainList: " + domainList.toString());
                        return domainList;
                    }
                }
            } catch (JSONException e) {
                FastLogUtils.e(TAG, "getPrepareDomainList JSON parse error");
                reportLocalFail(version, NOT_FOUND, FIELD_CUSTOM_HW_APP_ALLOW_LIST, "JSON parse error", context);
            }
        }
        return new ArrayList<String>();
    }

    @Override
    public String getCustomKeyDownloadConfig() {
        AgreementUtil agreementUtil = AgreementUtil.instance;
        // Outside the region checked by AgreementUtil.isChinaCountry this returns "" without
        // reading preferences.
        if (!agreementUtil.isChinaCountry()) {
            FastLogUtils.iF(TAG, "not china region, no need IP direct");
            return "";
        }
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");
        String directIp = "";
        int verion = -1;
        try {
            if (!TextUtils.isEmpty(currentWitheList)) {
                JSONObject configInfo = JSON.parseObject(currentWitheList);
                if (configInfo != null) {
                    verion = configInfo.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
                    // Reads rpkDownloadConfig straight from the document. fastjson's getString
                    // returns null when the key is absent, so callers can get null as well as "".
                    directIp = configInfo.getString(RPK_DOWNLOAD_CONFIG);
                }
            } else {
                FastLogUtils.e(TAG, "getCustomKeyDownloadConfig| whiteList is empty");
                reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "white list empty", context);
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getCustomKeyDownloadConfig| getCustomKeyDownloadConfig JSON parse error");
            reportLocalFail(verion, NOT_FOUND, FIELD_CUSTOM_RPK_DOWNLOAD_CONFIG, "JSON parse error", context);
        }
        return directIp;
    }

    @Override
    public List<String> getAntiAddictionAllowList() {
        // Returns the antiAddictionAllowList array as strings. Unlike the sibling list getters, it
        // returns null when the document is empty, the key is absent or parsing fails.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (!TextUtils.isEmpty(currentWitheList)) {
            int version = -1;
            try {
                JSONObject configInfo = JSON.parseObject(currentWitheList);
                if (configInfo != null) {
                    version = configInfo.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
                    JSONArray allowList = configInfo.getJSONArray(CUSTOM_ANTI_ADDICTION_ALLOW_LIST);
                    if (allowList != null) {
                        return allowList.toJavaList(String.class);
                    }
                }
            } catch (JSONException e) {
                reportLocalFail(version, NOT_FOUND, CUSTOM_ANTI_ADDICTION_ALLOW_LIST, "JSON parse error",
                        context);
                FastLogUtils.e(TAG, "getAntiAddictionAllowList JSON parse error");
            }
        } else {
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "white list empty", context);
        }

        // Callers must handle null here.
        return null;
    }

    @Override
    public Map<String, String> getDownloadConfigMap() {
        // Flattens the downloadConfig custom object into key → JSON text of each value. It returns
        // an empty map when the document, the custom key or the parse is missing or fails.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (!TextUtils.isEmpty(currentWitheList)) {
            int version = -1;
            try {
                JSONObject configInfo = JSON.parseObject(currentWitheList);
                if (configInfo != null) {
                    version = configInfo.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
                    // 获取自定义字段
                    String downloadConfig = getCustomKeyString(FIELD_CUSTOM_DOWNLOAD_CONFIG);

                    if (!TextUtils.isEmpty(downloadConfig)) {
                        JSONObject allowList = JSON.parseObject(downloadConfig);
                        Map<String, String> downloadConfigMap = new HashMap<String, String>();
                        for (Map.Entry<String, Object> entry : allowList.entrySet()) {
                            // Each value is re-serialised, so string values keep their quotes.
                            // {"a":"x","b":2} becomes {a:"\"x\"", b:"2"}, and callers must parse
                            // the values again.
                            downloadConfigMap.put(entry.getKey(), JSON.toJSONString(entry.getValue()));
                        }

                        FastLogUtils.d(TAG, "getDownloadConfigMap: " + downloadConfigMap.toString());

                        return downloadConfigMap;
                    }

                }
            } catch (JSONException e) {
                FastLogUtils.e(TAG, "getDownloadConfigMap JSON parse error");
                reportLocalFail(version, NOT_FOUND, FIELD_CUSTOM_HW_APP_ALLOW_LIST, "JSON parse error", context);
            }
        }

        return new HashMap<String, String>();
    }

    /**
     * 根据自定义key获取自定义value
     *
     * @param customKey customKey
     * @return customValue
     */
    @Override
    public String getCustomKeyString(String customKey) {
        // Returns the raw string stored under customKey. It returns "" when nothing is stored, the
        // parse gives null or the key is absent; object and array values come back as their JSON
        // text.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (TextUtils.isEmpty(currentWitheList)) {
            return "";
        }

        JSONObject configInfo = JSON.parseObject(currentWitheList);
        if (configInfo == null) {
            return "";
        }

        ArrayList<String> keyList = new ArrayList<String>();
        keyList.add(customKey);

        // A single-key list guarantees the custom key map is built, so the branch below normally
        // returns the stored value or "".
        WhitelistBean bean = parseWhitelistBean(configInfo, keyList);

        if (bean.getCustomKeyMap() != null) {
            return bean.getCustomKeyMap().get(customKey);
        }

        return "";
    }

    @Override
    public List<String> getCustomMenuList() {
        // Returns the custom menu entries, preferring the top-level customMenuList key and falling
        // back to the customMenuList array inside ext. Parse failures are logged and reported to
        // BiReportApi with the raw document.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (TextUtils.isEmpty(currentWitheList)) {
            return new ArrayList<String>();
        }
        try {
            JSONObject configInfo = JSON.parseObject(currentWitheList);
            if (configInfo == null) {
                return new ArrayList<String>();
            }
            // 获取外部字段
            String extInfo = parseWhitelistBean(configInfo, null).getExt();

            // An empty ext ends the lookup even when a top-level customMenuList key exists,
            // because this check runs first.
            if (TextUtils.isEmpty(extInfo)) {
                return new ArrayList<String>();
            }

            // 获取自定义字段
            String customMenuList = getCustomKeyString(CUSTOM_MENU_LIST);
            List<String> customMenuArrayList = new ArrayList<String>();

            // The top-level key wins. Only when it is absent or empty is the ext text parsed
            // through parseCustomMenuList.
            if (!TextUtils.isEmpty(customMenuList)) {
                JSONArray customMenuListArray = JSON.parseArray(customMenuList);
                for (int i = 0; i < customMenuListArray.size(); i++) {
                    customMenuArrayList.add(customMenuListArray.getString(i));
                }
                FastLogUtils.d(TAG, "customMenuArrayList:" + customMenuArrayList.toString());
                return customMenuArrayList;
            } else {
                return parseCustomMenuList(extInfo);
            }
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "getCustomMenuList JSON parse error");
            // The error detail joins the full stored document and the stack trace, separated by
            // the platform line separator.
            String detailErrorConfig =
                    "[getCustomMenuList] JSON parse error"
                            + " currentWitheList: "
                            + currentWitheList
                            + System.lineSeparator()
                            + Arrays.toString(e.getStackTrace());
            BiReportApi.getInstance().reportError(context, context.getPackageName(), "", TAG, "", detailErrorConfig);
        }

        return new ArrayList<String>();
    }

    @Override
    public List<String> getDeepLinkList() {

        // Returns the comma-split deepLinkWhiteList. A parse failure is not caught here and
        // propagates to the caller.
        String sharedPreferenceValue =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (!TextUtils.isEmpty(sharedPreferenceValue)) {
            JSONObject configInfo = JSON.parseObject(sharedPreferenceValue);
            if (configInfo != null) {
                WhitelistBean bean = parseWhitelistBean(configInfo, null);
                return bean.getDeepLinkWhiteList();
            }
        }

        return new ArrayList<String>();
    }

    @Override
    public List<String> getHwQuickappList() {
        // Returns the comma-split hwQuickAppWhiteList. The parse is not wrapped, so a parse
        // failure propagates to the caller.
        String sharedPreferenceValue =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (!TextUtils.isEmpty(sharedPreferenceValue)) {
            JSONObject configInfo = JSON.parseObject(sharedPreferenceValue);
            if (configInfo != null) {
                WhitelistBean bean = parseWhitelistBean(configInfo, null);
                return bean.getHwQuickAppWhiteList();
            }
        }

        return new ArrayList<String>();
    }

    @Override
    public Map<String, List<String>> getAppAllowList() {
        // Builds the app allow map from the hwAppAllowList custom key when present, otherwise from
        // the same key inside the first line of ext. Both paths go through parseAppAllowList with
        // the bean's version.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (!TextUtils.isEmpty(currentWitheList)) {
            int version = -1;
            try {
                JSONObject configInfo = JSON.parseObject(currentWitheList);
                if (configInfo != null) {
                    version = configInfo.getInteger(WhitelistUtils.INPUT_KEY_VERSION);
                    WhitelistBean bean = parseWhitelistBean(configInfo, null);

                    String customAppAllowList = getCustomKeyString(FIELD_CUSTOM_HW_APP_ALLOW_LIST);
                    // The custom value is the JSON text of an array such as [{"k":["v"]}], so it
                    // is parsed as an array.
                    if (!TextUtils.isEmpty(customAppAllowList)) {
                        JSONArray allowList = JSON.parseArray(customAppAllowList);
                        return parseAppAllowList(allowList, bean.getVersion());
                    } else {
                        String extArgs = bean.getExt();
                        if (!TextUtils.isEmpty(extArgs)) {

                            // After tabs and newlines are stripped, the split leaves one element,
                            // so paramList[0] holds the whole ext text as one JSON object.
                            String[] paramList = PATTERN.matcher(extArgs).replaceAll("").split("\\n");
                            FastLogUtils.d(TAG, "extInfo: " + paramList[0]);

                            JSONObject json = JSON.parseObject(paramList[0]);
                            if (json != null) {
                                JSONArray allowList = json.getJSONArray(CUSTOM_KEY_HW_APP_ALLOW_LIST);
                                return parseAppAllowList(allowList, bean.getVersion());
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                FastLogUtils.e(TAG, "getAppAllowList JSON parse error");
                reportLocalFail(version, NOT_FOUND, CUSTOM_KEY_HW_APP_ALLOW_LIST, "JSON parse error", context);
            }
        }
        return new HashMap<String, List<String>>();
    }

    @Override
    public List<String> getFoldscreenQuickAppList() {
        // Returns the comma-split foldScreenQuickAppWhiteList. Parse failures are not caught here
        // and propagate to the caller.
        String sharedPreferenceValue =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (!TextUtils.isEmpty(sharedPreferenceValue)) {
            JSONObject configInfo = JSON.parseObject(sharedPreferenceValue);
            if (configInfo != null) {
                WhitelistBean bean = parseWhitelistBean(configInfo, null);
                return bean.getFoldScreenQuickAppWhiteList();
            }
        }

        return new ArrayList<String>();
    }

    @Override
    public List<String> getJumpFromWebAllowList() {
        // Returns the comma-split jumpFromWebAllowList consulted by inAllowJumpList. Both an empty
        // document and a parse failure are reported with version -1.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (TextUtils.isEmpty(currentWitheList)) {
            FastLogUtils.d(TAG, "currentWitheList is empty");
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "white list empty", context);
            return new ArrayList<String>();
        }

        // If parsing throws, this empty object remains, so the bean is built from a document with
        // no keys.
        JSONObject configInfo = new JSONObject();
        try {
            configInfo = JSON.parseObject(currentWitheList);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getJumpFromWebAllowList| getJumpFromWebAllowList JSON parse error");
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "JSON parse error", context);
        }

        if (configInfo == null) {
            FastLogUtils.d(TAG, "configInfo is null");
            return new ArrayList<String>();
        }

        WhitelistBean bean = parseWhitelistBean(configInfo, null);
        return bean.getJumpFromWebAllowList();
    }

    @Override
    public List<String> getBannerNotificationList() {
        // Returns the comma-split bannerNotificationList. An empty document and a parse failure
        // are reported; a null parse result returns an empty list.
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");

        if (TextUtils.isEmpty(currentWitheList)) {
            FastLogUtils.d(TAG, "currentWitheList is empty");
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "white list empty", context);
            return new ArrayList<String>();
        }

        JSONObject configInfo = new JSONObject();
        try {
            configInfo = JSON.parseObject(currentWitheList);
            if (configInfo == null) {
                FastLogUtils.d(TAG, "configInfo is null");
                return new ArrayList<String>();
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getBannerNotificationList| getBannerNotificationList JSON parse error");
            reportLocalFail(-1, NOT_FOUND, FIELD_WHITE_LIST, "JSON parse error", context);
        }

        // Covers the path where the catch ran after configInfo had been reassigned; otherwise the
        // empty object from above is still in place.
        if (configInfo == null) {
            FastLogUtils.d(TAG, "configInfo is null");
            return new ArrayList<String>();
        }

        WhitelistBean bean = parseWhitelistBean(configInfo, null);
        return bean.getBannerNotificationList();
    }

    /**
     * The stored white list as JSON, or null when it is empty or cannot be parsed.
     */
    private JSONObject readWhiteListConfig() {
        String currentWitheList =
                FastAppPreferences.getInstance(context).getStringByProvider(INVISIBLE_NO_WHITE_LIST_KEY_PROVIDER, "");
        if (TextUtils.isEmpty(currentWitheList)) {
            return null;
        }
        try {
            // Shared by the last four getters. Unlike the older getters, it folds every failure
            // into null and sends no report.
            return JSON.parseObject(currentWitheList);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "readWhiteListConfig JSON parse error");
            return null;
        }
    }

    /**
     * Strings listed under key in the white list; empty when the key is absent or not a list.
     */
    @Override
    public List<String> getStringListConfig(Context context, String key) {
        // An empty or null key returns an empty list without looking up the document.
        JSONObject configInfo = readWhiteListConfig();
        if (configInfo == null || TextUtils.isEmpty(key)) {
            return new ArrayList<String>();
        }
        try {
            JSONArray array = configInfo.getJSONArray(key);
            // A key whose value is not an array makes getJSONArray throw JSONException, which the
            // catch turns into an empty list.
            return array == null ? new ArrayList<String>() : array.toJavaList(String.class);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getStringListConfig JSON parse error");
            return new ArrayList<String>();
        }
    }

    @Override
    public boolean checkInListByKey(String key, String value) {
        // An empty value is never treated as listed. Otherwise the match is exact against the
        // strings under key.
        return !TextUtils.isEmpty(value) && getStringListConfig(context, key).contains(value);
    }

    @Override
    public boolean getSupportReadStorageNoDialog() {
        JSONObject configInfo = readWhiteListConfig();
        // getBooleanValue gives false for an absent key, so a missing document or key both mean
        // false.
        return configInfo != null && configInfo.getBooleanValue(SUPPORT_READ_STORAGE_NO_DIALOG);
    }

    @Override
    public boolean getSupportHideUnionMenu() {
        JSONObject configInfo = readWhiteListConfig();
        // Same rule as getSupportReadStorageNoDialog: it is false unless the document sets
        // supportHideUnionMenu to a true value.
        return configInfo != null && configInfo.getBooleanValue(SUPPORT_HIDE_UNION_MENU);
    }
}
