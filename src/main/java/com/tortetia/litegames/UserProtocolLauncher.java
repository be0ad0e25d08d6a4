/*
 * Opens the agreement web view screen for a URL, passing the URL and an OOBE flag as intent
 * extras.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

public final class UserProtocolLauncher {
    public static void openUserProtocol(Context context, String url) {
        // Plain entry point that always opens the screen with the OOBE flag set to false.
        openUserProtocolOobe(context, url, false);
    }

    public static void openUserProtocolOobe(Context context, String url, boolean isOobe) {
        AgreementType.INSTANCE.d("ProtocolService", "openUserProtocol: " + url);
        try {
            UIModule createUiModule = ModuleLoader3.createUiModule("Agreement", "AgreementWebViewActivity");
            Intent intent = new Intent();
            intent.putExtra("key_param_url", url);
            intent.putExtra("key_param_OOBE", isOobe);
            Launcher.getLauncher().startActivity(context, createUiModule, intent);
        } catch (Exception e) {
            AgreementType.INSTANCE.e("ProtocolService", "Exception when calling openUserProtocol: " + e.getMessage());
        }
    }
}
