package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;

/**
 * Readies the process for the welfare entrance: its config and page queries go through the GES
 * requests, which need the network kit set up in this process.
 */
public final class WelfareEnvironment {
    private static final String TAG = "WelfareEnvironment";

    private static boolean prepared = false;

    private WelfareEnvironment() {
    }

    /**
     * Sets up the network kit once per process, with the application context. Without a context
     * nothing is done, and the next call tries again.
     */
    public static synchronized void prepare() {
        if (prepared) {
            return;
        }
        Context context = AppContextHolder2.getContext();
        if (context == null) {
            FastLogUtils.eF(TAG, "prepare: no application context");
            return;
        }
        BaseHttpRequest.initNetworkKit(context);
        prepared = true;
    }
}
