/*
 * Pushes the count of updatable apps to the home screen badge. notifyUpdateCount is the entry
 * point, and it acts only while auto update is enabled. It asks the launcher's badge provider
 * through canChangeBadge whether this package may set a badge, and if so writes the number with
 * setBadgeNumber against the class registered as "main.activity". Otherwise it notifies observers
 * of BADGE_URI and sends an update broadcast. refreshUpdateBadge resends the stored count by the
 * broadcast path alone. Provider failures are logged and swallowed, so the badge calls never throw
 * to callers.
 */
package com.tortetia.litegames;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.updatemanager.api.AutoUpdateSettings;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIconDao;

/**
 * 封装角标广播发送与EMUI兼容判断，负责向桌面推送最新的角标数量。<br>
 */
public class BadgeBroadcaster {
    private static final String UPDATE_ACTION =
            ApplicationWrapper.c().a().getPackageName() + ".update";
    private static final String APP_INFO_AUTHORITY =
            ApplicationWrapper.c().a().getPackageName() + ".appinfos";
    private static final Uri BADGE_URI =
            Uri.parse("content://" + APP_INFO_AUTHORITY + "/item/17");

    /**
     * 更新角标
     *
     * @param context 上下文
     * @param clazz   带角标的启动类
     * @param number  角标数量
     */
    public static void setBadgeNumber(Context context, Class clazz, int number) {
        // Without a launch class there is nothing for the launcher to attach the badge to, so the
        // call is dropped.
        if (clazz == null) {
            return;
        }

        Bundle localBundle = new Bundle();
        localBundle.putString("package", context.getPackageName());
        localBundle.putString("class", clazz.getName());
        localBundle.putInt("badgenumber", number);

        // ContentResolver.call throws IllegalArgumentException when no provider serves the URI;
        // that case and any other failure are logged instead of thrown.
        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge",
                    null, localBundle);
        } catch (IllegalArgumentException e) {
            UpdateManagerSingleton.INSTANCE.error("BroadcastToEMUI", "can not change_badge, IllegalArgumentException");
        } catch (Exception e) {
            UpdateManagerSingleton.INSTANCE.error("BroadcastToEMUI", "can not change_badge, " + e.toString());
        }
    }

    /**
     * 标识是否能够发送华为badge
     *
     * @param context 上下文
     * @return 能则返回true，否则返回false
     */
    public static boolean canChangeBadge(Context context) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            Bundle result = context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher"
                    + ".settings/badge/"), "checkcancallbadge", "", bundle);
            // A null reply, a missing "callbadge" key (getBoolean then returns false) or any
            // exception all mean the badge cannot be set.
            if (result == null) {
                return false;
            } else {
                boolean canCall = result.getBoolean("callbadge");
                return canCall;
            }
        } catch (IllegalArgumentException e) {
            UpdateManagerSingleton.INSTANCE.info("BroadcastToEMUI", "can not checkcancallbadge" + e.getMessage());
            return false;
        } catch (Exception e) {
            UpdateManagerSingleton.INSTANCE.info("BroadcastToEMUI", "can not checkcancallbadge" + e.getMessage());
            return false;
        }
    }

    private static void sendUpdateBroadcast(Context context, int number) {
        UpdateManagerSingleton.INSTANCE.info("BroadcastToEMUI", "sendNumToEMUI EMUI SIZE =" + number);
        // The count travels nested: the "hispace_extra_data" extra holds a Bundle whose
        // "hispace_extra_update" int is the number.
        Intent intent = new Intent(UPDATE_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt("hispace_extra_update", number);
        intent.putExtra("hispace_extra_data", bundle);
        context.sendBroadcast(intent);
    }

    /**
     * 发送可更新应用个数广播
     *
     * @param context 上下文信息
     * @param number  可更新应用个数
     */
    public static synchronized void notifyUpdateCount(Context context, int number) {
        // Synchronized, so concurrent count changes are handled one at a time; while auto update
        // is disabled nothing is sent.
        boolean display = UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class).isAutoUpdateEnabled();
        UpdateManagerSingleton.INSTANCE.info("BroadcastToEMUI", "update size change :" + number + ",display:" + display);
        if (display) {
            if (canChangeBadge(context)) {
                setBadgeNumber(context, ProtocolRegistry.getActivityClass("main.activity"), number);
            } else {
                // Fallback when the launcher refuses or cannot answer: observers of BADGE_URI are
                // told to requery, then the broadcast carries the number itself.
                ContentResolver contentResolver = context.getContentResolver();
                contentResolver.notifyChange(BADGE_URI, null);
                sendUpdateBroadcast(context, number);
            }
        }
    }

    /**
     * 重新发送可更新应用个数广播
     *
     * @param context 上下文信息
     */
    public static void refreshUpdateBadge(Context context) {
        // Reads the persisted count and broadcasts it, skipping both the auto update check and the
        // launcher badge path of notifyUpdateCount.
        int updateNum = BadgeAppIconDao.getInstance().getUpdateNum();
        sendUpdateBroadcast(context, updateNum);
    }

}
