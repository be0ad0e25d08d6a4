/*
 * Looks up the stored record for one process name and reports its loader details. run scans all
 * stored process items and takes the first whose process name matches. It combines that item's
 * package name and load path with the hash and appId of the installed-app row for the package, and
 * hands one LoaderInfo to the callback. If nothing matches or the callback is null, nothing is
 * reported.
 */
package com.huawei.fastapp.app.processManager;

import android.content.Context;

import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

import java.util.List;

/**
 * 获取进程对应的加载信息
 *
 */
public class GetLoaderInfoTask implements Runnable {
    private FastAppDBManager dbManager;

    private final String processName;

    private final SyncInfoFromDBCallback callback;


    public GetLoaderInfoTask(Context context, String processName, SyncInfoFromDBCallback callback) {
        this.dbManager = new FastAppDBManager(context);
        this.processName = processName;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<AppProcessItem> appProcessItems = dbManager.queryAllWidgets();
        if (appProcessItems != null) {
            for (AppProcessItem item : appProcessItems) {
                // Only the first match is reported; the return ends the scan, so later records for
                // the same process are ignored.
                if (processName.equals(item.getProcessName()) && (callback != null)) {
                    String packageName = item.getPackageName();
                    InstalledAppItem installedAppItem = dbManager.queryInstalledAppByName(packageName);
                    LoaderInfo info = new LoaderInfo();
                    info.setPackageName(packageName);
                    info.setUri(item.getLoadPath());
                    // Without an installed-app row, the info still carries package and uri, but
                    // hash and appId stay unset.
                    if (installedAppItem != null) {
                        info.setHash(installedAppItem.getLoadPathHash());
                        info.setAppId(installedAppItem.getAppId());
                    }
                    callback.onSyncLoaderInfo(info);
                    return;
                }
            }
        }
    }

}
