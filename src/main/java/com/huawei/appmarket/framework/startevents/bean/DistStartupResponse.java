package com.huawei.appmarket.framework.startevents.bean;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

/**
 * The startup (client.front2) response of the distribution client: the startup data plus the
 * account's child mode and the server time.
 */
public class DistStartupResponse extends StartupResponse {
    /**
     * 1 when the account is in child mode, 0 when not; 0 unless the server sends it.
     */
    private int childMode_;

    /**
     * Server time in milliseconds; 0 (or less) when the server sends none.
     */
    private long ts_;

    public int getChildMode_() {
        return childMode_;
    }

    public long getTs_() {
        return ts_;
    }
}
