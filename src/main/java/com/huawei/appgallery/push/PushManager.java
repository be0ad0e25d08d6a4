package com.huawei.appgallery.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.appgallery.push.impl.service.AppGalleryHmsService;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Turns push receiving on and off. Push messages and new tokens reach the app through
 * AppGalleryHmsService, so the state is that service's enabled setting.
 */
public class PushManager {
    private static final String TAG = "PushManager";

    /**
     * Stops push: the push service is disabled and the registered token is forgotten, so the next
     * token fetch registers with the server again.
     */
    public static void unregister() {
        PushLog.LOG.i(TAG, "unregister push");
        updatePushState(false);
        Context context = ApplicationWrapper.getInstance().getContext();
        context.getSharedPreferences("PluginInfo", Context.MODE_PRIVATE).edit()
            .remove("push_token")
            .remove("device_token")
            .remove("is_register_succeed")
            .apply();
    }

    /**
     * Enables or disables the service that receives push messages and tokens.
     */
    public static void updatePushState(boolean enable) {
        Context context = ApplicationWrapper.getInstance().getContext();
        int state = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        try {
            context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, AppGalleryHmsService.class), state, PackageManager.DONT_KILL_APP);
            PushLog.LOG.i(TAG, "push state: " + enable);
        } catch (IllegalArgumentException | SecurityException e) {
            PushLog.LOG.e(TAG, "update push state failed: " + e.getClass().getSimpleName());
        }
    }
}
