/*
 * Helpers for permission screens: resolving string resources from the application context,
 * checking the device brand, mapping a permission status to a numeric code, and removing duplicate
 * app items by key.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限相关工具类
 *
 */
public class PermissionUtils {

    public static String getStringById(int id) {
        // Only negative ids give null; 0 and positive ids are passed to Context.getString, which
        // throws if no resource has that id.
        if (id > -1) {
            Context context;
            context = ApplicationWrapper.getInstance().getContext();
            return context.getString(id);
        } else {
            return null;
        }

    }

    public static boolean isHuaweiOrHonorDevice() {
        if (DeviceInfoUtil2.isHuaweiDevice()) {
            LiteGamesLog.LOG.d("PermissionUtils", "Device is Huawei");
            return true;
        } else if (HwBuildEx.IS_HONOR) {
            LiteGamesLog.LOG.d("PermissionUtils", "Device is HONOR");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 1 if allowed; 2 if not allowed, not one-time, and tips are shown; otherwise 3. For
     * example, not allowed, one-time true and tips true gives 3, because the one-time check comes
     * first.
     */
    public static int checkPermissionStatus(PermissionStatusResult permissionStatus) {
        if (permissionStatus.isPermissionAllowed()) {
            LiteGamesLog.LOG.d("PermissionUtils", "Permission is allowed");
            return 1;
        } else if (!permissionStatus.isPermissionOnce() && permissionStatus.isShowTips()) {
            LiteGamesLog.LOG.d("PermissionUtils", "show tips is click");
            return 2;
        } else {
            return 3;
        }
    }


    /**
     * Keeps the first item for each key in the input order and drops later items with an equal
     * key. A null key is matched like any other key. Each step scans the key list, so cost grows
     * with the square of the list size.
     */
    public static List<AppItem> deduplicateByKey(List<AppItem> list) {
        List<String> filteredSet = new ArrayList<>();
        List<AppItem> appItemList = new ArrayList<>();
        for (Object appByTypeItem : list) {
            AppItem appItem = new AppItem();
            // Any element that is not an AppItem is replaced by a fresh AppItem, whose key then
            // takes part in the duplicate check.
            if (appByTypeItem instanceof AppItem) {
                appItem = (AppItem) appByTypeItem;
            }
            String key = appItem.getKey();
            if (!filteredSet.contains(key)) {
                filteredSet.add(key);
                appItemList.add(appItem);
            }
        }
        return appItemList;
    }
}
