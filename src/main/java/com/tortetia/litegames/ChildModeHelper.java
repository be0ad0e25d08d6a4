/*
 * Reads the secure setting childmode_status through the application context, returning 0 when the
 * setting is absent.
 */
package com.tortetia.litegames;

import android.provider.Settings;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ChildModeHelper {
    public static int isChildModeEnabled() {
        return Settings.Secure.getInt(ApplicationWrapper.getInstance().getContext().getContentResolver(), "childmode_status", 0);
    }
}
