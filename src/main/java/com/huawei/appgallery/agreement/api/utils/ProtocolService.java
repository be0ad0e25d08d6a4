package com.huawei.appgallery.agreement.api.utils;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.basement.utils.HmfUtils;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

public final class ProtocolService {
    private static final String TAG = "ProtocolService";

    /**
     * Open user protocol.
     *
     * @param context the context
     * @param url     the url
     */
    public static void openUserProtocol(Context context, String url) {
        // Defaults to the non-OOBE mode.
        openUserProtocol(context, url, false);
    }

    /**
     * Open user protocol.
     *
     * @param context the context
     * @param url     the url
     * @param isOobe  whether opened in OOBE
     */
    public static void openUserProtocol(Context context, String url, boolean isOobe) {
        AgreementLog.LOG.d(TAG, "openUserProtocol: " + url);
        // Any launch failure, including a module that cannot be created, is logged and swallowed.
        // The caller gets no signal that nothing opened.
        try {
            UIModule module =
                    HmfUtils.createUIModule("Agreement", "AgreementWebViewActivity");
            // These extra key names must match what AgreementWebViewActivity reads.
            Intent intent = new Intent();
            intent.putExtra("key_param_url", url);
            intent.putExtra("key_param_OOBE", isOobe);
            Launcher.getLauncher().startActivity(context, module, intent);
        } catch (Exception e) {
            AgreementLog.LOG.e(TAG, "Exception when calling openUserProtocol: "
                    + e.getMessage());
        }
    }
}
