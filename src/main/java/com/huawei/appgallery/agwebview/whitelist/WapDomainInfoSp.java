/*
 * Persists the domain whitelist in the "wap_domaininfo_sp" preference file. The list goes under a
 * secret string key, with separate keys for its update time and the control-list version.
 * saveDomainList writes the list's JSON array text. getSavedDomainList reads that text back and
 * rebuilds WapDomainInfo objects. A missing, empty or unparsable stored list comes back as null
 * rather than an empty list.
 */
package com.huawei.appgallery.agwebview.whitelist;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.tortetia.litegames.AgWebViewSingleton;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WapDomainInfoSp {

    public static long getLastUpdateTime() {
        // Returns 0 when no list has ever been saved.
        return new SharedPreferencesWrapper2("wap_domaininfo_sp").getLong("wap_domaininfo_list_updatetime_new", 0L);
    }

    public static String getControlVersion() {
        // Returns null when no version has been saved.
        return new SharedPreferencesWrapper2("wap_domaininfo_sp").getString("wap_controlMore_version_new", null);
    }

    public static List<WapDomainInfo> getSavedDomainList() {
        List<WapDomainInfo> domainList = null;
        SharedPreferencesWrapper2 sp = new SharedPreferencesWrapper2("wap_domaininfo_sp");
        // Defaults to "", which makes this method return null, so callers must handle null.
        String listStr = sp.getSecretString("wap_domaininfo_list_new", "");
        if (!StringUtils.isEmpty(listStr)) {
            domainList = parseDomainList(listStr);
        }
        return domainList;
    }

    private static <T extends JsonBean> String toJsonString(List<T> jsonBeanList) {
        // A null or empty list is stored as "", and reading it back yields null.
        if (CollectionUtils.isEmpty(jsonBeanList)) {
            return "";
        }

        // List.toString wraps the elements' toString in brackets, separated by ", ". Because each
        // WapDomainInfo prints its JSON, the result is JSON array text such as [{...}, {...}].
        String result = jsonBeanList.toString();
        if (result.length() < 2) {
            return "";
        }

        return result;
    }

    public static void saveControlVersion(String version) {
        SharedPreferencesWrapper2 sp = new SharedPreferencesWrapper2("wap_domaininfo_sp");
        sp.putString("wap_controlMore_version_new", version);
    }

    public static void saveDomainList(List<WapDomainInfo> domainInfoList, long lastUpdateTime) {
        String listJson = toJsonString(domainInfoList);
        SharedPreferencesWrapper2 sp = new SharedPreferencesWrapper2("wap_domaininfo_sp");
        sp.putSecretString("wap_domaininfo_list_new", listJson);
        // The update time is written even when the list text is empty.
        sp.putLong("wap_domaininfo_list_updatetime_new", lastUpdateTime);
    }

    // Returns null when the stored array cannot be parsed completely.
    private static List<WapDomainInfo> parseDomainList(String listStr) {
        List<WapDomainInfo> domainList = null;
        if (!StringUtils.isEmpty(listStr)) {
            List<WapDomainInfo> parsedList = new ArrayList<WapDomainInfo>();
            try {
                JSONArray domainJsonArray = new JSONArray(listStr);
                int len = domainJsonArray.length();

                for(int i = 0; i < len; ++i) {
                    // Each element is an object, and org.json coerces it to its JSON text, which
                    // is then parsed again into a JSONObject.
                    String domainJsonStr = domainJsonArray.getString(i);
                    if (!StringUtils.isEmpty(domainJsonStr)) {
                        WapDomainInfo domainInfo = new WapDomainInfo();
                        domainInfo.fromJson(new JSONObject(domainJsonStr));
                        String url = domainInfo.getDomainUrl_();
                        // Entries without a URL are dropped silently rather than failing the whole
                        // parse.
                        if (!StringUtils.isEmpty(url)) {
                            domainInfo.setDomainUrl_(url);
                            parsedList.add(domainInfo);
                        }
                    }
                }
                domainList = parsedList;
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.w("WapDomainInfoSp", "fromJsonArrayStr JSONException");
            }
        }

        return domainList;
    }
}
