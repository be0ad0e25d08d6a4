package com.huawei.gamebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appmarket.service.settings.view.activity.SettingApplicationServiceActivity;

/**
 * Opens the settings of the mini-game service.
 */
public class SettingsNavigator {
    /**
     * Opens the application service settings, where the child protection that restricts content
     * is turned on or off.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingApplicationServiceActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
