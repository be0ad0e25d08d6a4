package com.huawei.fastsdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The allow and block lists and the other server configs of the quick app host, read from the
 * whitelist that the host downloads.
 */
public interface IFastAppWhiteList {
    void saveCenterShortCutPolicy();

    boolean containsWhiteListKey();

    List<String> getAdBlockedH5QuickappList();

    List<String> getThirdAdDomainList(Context context);

    List<String> getAgdAllowedRpks();

    boolean hasContainsAgdAllowedRpk(String packageName);

    boolean inBlockJumpList(String webUrl);

    boolean inAllowJumpList(String webUrl);

    boolean isBlockQuickapp(String rpkPackageName);

    JSONObject getConfigByKey(Context context, String key);

    List<String> getBlockedQuickappList();

    List<String> getPrepareDomainList();

    String getCustomKeyDownloadConfig();

    List<String> getAntiAddictionAllowList();

    Map<String, String> getDownloadConfigMap();

    String getCustomKeyString(String customKey);

    List<String> getCustomMenuList();

    List<String> getDeepLinkList();

    List<String> getHwQuickappList();

    Map<String, List<String>> getAppAllowList();

    List<String> getFoldscreenQuickAppList();

    List<String> getJumpFromWebAllowList();

    List<String> getBannerNotificationList();

    /**
     * Whether the config list under the key holds the value.
     */
    boolean checkInListByKey(String key, String value);

    List<String> getStringListConfig(Context context, String key);

    boolean getSupportReadStorageNoDialog();

    boolean getSupportHideUnionMenu();

    int getBackCheckTime();
}
