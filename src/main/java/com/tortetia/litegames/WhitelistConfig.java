/*
 * Fetches the AGD.CONFIG.WHITELIST entry through CoreApi.queryConfigList and caches the matching
 * ConfigInfo in a lazily created shared instance. Its value is served as a comma-separated list.
 * getWhitelist reflects a query only after its onSuccess has run; before that it returns an empty
 * list.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.agd.core.impl.store.configlist.ConfigInfo;
import com.huawei.appgallery.agd.core.impl.store.configlist.ConfigListResponse;
import com.huawei.appgallery.agd.core.internalapi.CoreApi;
import com.huawei.appgallery.agd.core.internalapi.IQueryConfigList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhitelistConfig {
    private static WhitelistConfig instance;
    private static final Object lock = new Object();
    private ConfigInfo whitelistInfo;

    private WhitelistConfig() {
    }

    /**
     * Keeps the first entry with the whitelist key. A null, empty or non-matching response leaves
     * any earlier cached entry in place.
     */
    private void cacheWhitelist(ConfigListResponse configListResponse) {
        if (configListResponse != null && configListResponse.getConfigList() != null && !configListResponse.getConfigList().isEmpty()) {
            for (ConfigInfo configInfo : configListResponse.getConfigList()) {
                if ("AGD.CONFIG.WHITELIST".equals(configInfo.getConfigKey())) {
                    this.whitelistInfo = configInfo;
                    return;
                }
            }
        }
    }

    public static WhitelistConfig getInstance() {
        WhitelistConfig whitelistConfig;
        synchronized (lock) {
            WhitelistConfig whitelistConfig2 = instance;
            if (whitelistConfig2 == null) {
                instance = new WhitelistConfig();
            }
            whitelistConfig = instance;
        }
        return whitelistConfig;
    }

    public List<String> getWhitelist() {
        ConfigInfo configInfo = this.whitelistInfo;
        // Arrays.asList gives a fixed-size list, and split does no trimming, so "a, b" yields "a"
        // and " b".
        return (configInfo == null || TextUtils.isEmpty(configInfo.getConfigValue())) ? new ArrayList() : Arrays.asList(this.whitelistInfo.getConfigValue().split(","));
    }

    public void queryWhitelist(final IQueryConfigList.Callback callback) {
        CoreApi.queryConfigList(new String[]{"AGD.CONFIG.WHITELIST"}, new IQueryConfigList.Callback() {
            @Override
            public void onFail(int i, String str) {
                callback.onFail(i, str);
            }

            @Override
            public void onSuccess(ConfigListResponse configListResponse) {
                // Caching runs before the caller's callback, so getWhitelist already sees the new
                // value inside the caller's onSuccess.
                cacheWhitelist(configListResponse);
                callback.onSuccess(configListResponse);
            }
        });
    }
}
