/*
 * Fills in missing app icons away from the calling thread. startIconDownload hands
 * downloadMissingIcons to a shared background executor. That method reads the app list, downloads
 * an icon for each entry whose stored icon is empty, then merges the downloaded strings into a
 * fresh read of the list and writes it back in one update.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.utils.DownloadIconUtil;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.BackgroundExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理从数据库中读取和回写后台的进程
 *
 */
public class MyAppDBManager {
    private static final String TAG = "MyAppDBManager";

    /**
     * 为数据库中没有图标的应用下载图标并回写数据库
     */
    private static void downloadMissingIcons(Context context) {
        MyAppDbLogic dbLogic = new MyAppDbLogic(context);
        // Items come back ordered by position; an empty result means there is nothing to download
        // or write.
        List<MyAppItem> myAppList = dbLogic.queryAllMyAppOrderByPosition();
        if (!FastUtils.isListEmpty(myAppList)) {
            Map<String, String> downloadedIcons = new HashMap<>();
            for (int i = 0; i < myAppList.size(); i++) {
                MyAppItem myAppItem = myAppList.get(i);
                String packageName = myAppItem.getPackageName();
                // Only items whose icon string is null or empty are downloaded; items that already
                // have an icon are left untouched.
                if (TextUtils.isEmpty(myAppItem.getIcon())) {
                    String iconUrl = myAppItem.getIconUrl();
                    FastLogUtils.i(TAG, "insertInfoToDB down icon start");
                    String iconString = DownloadIconUtil.downloadIcon(iconUrl, context, 1024);
                    myAppItem.setIcon(iconString);
                    // Keyed by package name, so if two items share a package the later download
                    // replaces the earlier one in the map.
                    downloadedIcons.put(packageName, iconString);
                    FastLogUtils.i(TAG, "insertInfoToDB down icon end, packageName: " + packageName);
                }
            }
            // The list is read again after the downloads and written back in one call, so changes
            // made meanwhile are kept; only items still without an icon get the downloaded one.
            if (!downloadedIcons.isEmpty()) {
                List<MyAppItem> latestList = dbLogic.queryAllMyAppOrderByPosition();
                if (!FastUtils.isListEmpty(latestList)) {
                    for (MyAppItem latestItem : latestList) {
                        String latestPackage = latestItem.getPackageName();
                        if (downloadedIcons.containsKey(latestPackage)
                            && TextUtils.isEmpty(latestItem.getIcon())) {
                            latestItem.setIcon(downloadedIcons.get(latestPackage));
                        }
                    }
                    // Writes the whole re-read list, not just the items whose icon changed.
                    dbLogic.updateMyApps(latestList, true);
                }
            }
        }
    }

    /**
     * 在后台线程中下载缺失的图标
     */
    public static void startIconDownload(final Context context) {
        // The lambda holds the context until the executor runs it. The call returns at once, and
        // no result or exception from the download reaches the caller.
        Runnable iconDownload = () -> downloadMissingIcons(context);
        BackgroundExecutor.INSTANCE.execute(iconDownload);
    }
}
