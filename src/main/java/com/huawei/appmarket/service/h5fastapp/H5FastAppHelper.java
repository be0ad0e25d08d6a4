package com.huawei.appmarket.service.h5fastapp;

import android.content.Context;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralRequest;

/**
 * Start-up work of the H5 fast-app flow.
 */
public final class H5FastAppHelper {
    private H5FastAppHelper() {
    }

    /**
     * Loads the pop texts of the H5 fast-app dialogs from the server (the same "appPopConfig"
     * request the dialogs send), so a later list or detail dialog shows them at once. Offline it
     * does nothing and the dialogs fetch the config themselves.
     */
    public static void init(Context context) {
        if (NetworkUtil.hasActiveNetwork(context)) {
            ServerAgent.invokeServer(new GeneralRequest("appPopConfig"),
                    new H5FastAppDialogHelper.PopConfigCallback(null, null, 0));
        }
    }
}
