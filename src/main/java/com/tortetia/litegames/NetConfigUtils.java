/*
 * Opens system network settings or a network settings dialog. openWirelessSettings only acts on an
 * Activity context, picking the wireless page with an EMUI extra when the EMUI SDK level is at
 * least 14 and the general settings page otherwise. showNetConfigDialog hands off to LiteGamesApi
 * through InterfaceBusManager.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * 网络配置工具类
 */
public abstract class NetConfigUtils {
    /**
     * 跳转到系统设置页面
     */
    public static void openWirelessSettings(@NonNull Context context) {
        if (context instanceof Activity) {

            // E.g. level 13 opens ACTION_SETTINGS straight away, while 14 or more tries
            // ACTION_WIRELESS_SETTINGS first.
            boolean shouldUseEmui = DeviceInfo2.getInstance().getEmuiSdkInt() >= 14;
            if (!shouldUseEmui) {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                return;
            }
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                intent.putExtra("use_emui_ui", true);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLogger2.logError("NetConfigUtils", "can not find ACTION_WIRELESS_SETTINGS");
                // Fallback when no activity handles the wireless action; a failure here is not
                // caught.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }

        } else {
            AppLogger2.logError("NetConfigUtils", "error call method.");
        }
    }

    /**
     * 显示网络设置弹窗
     *
     * @param context 上下文对象
     */
    public static void showNetConfigDialog(Context context) {
        // 使用ServiceLocator获取API实例并启动
        InterfaceBusManager.callMethod(LiteGamesApi.class)
                .launch(context);
    }
}
