package com.huawei.quickgame.quickmodule.api.service.share;

/**
 * Process-wide WeChat share key (the WeChat app id) that the host sets and the WeChat share
 * handler reads. It stays empty until the host sets it.
 */
public class WXShareKey {
    private static volatile String wxShareKey = "";

    private WXShareKey() {
    }

    public static String getWxShareKey() {
        return wxShareKey;
    }

    /**
     * A null key is stored as empty, so readers never see null.
     */
    public static void setWxShareKey(String key) {
        wxShareKey = key == null ? "" : key;
    }
}
