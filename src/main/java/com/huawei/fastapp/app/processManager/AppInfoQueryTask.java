/*
 * Looks up the mini-app recorded for one process and reports its load details once. run reads
 * every process record from the database and takes the first whose process name equals the string
 * given to the constructor. It adds app id and load path hash from that package's installed-app
 * row, then hands the LoaderInfo to the callback. Nothing is reported when the query gives null or
 * no record matches.
 */
package com.huawei.fastapp.app.processManager;

import android.content.Context;

import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;

import java.util.List;

public class AppInfoQueryTask implements Runnable {
    private final String packageName;

    private final LaunchCallback listener;

    private FastAppDBManager dbManager;

    /**
     * constructor some param
     *
     * @param packageName packageName
     * @param listener    listener
     */
    public AppInfoQueryTask(Context context, String packageName,
                            LaunchCallback listener) {
        dbManager = new FastAppDBManager(context);
        this.packageName = packageName;
        this.listener = listener;
    }

    @Override
    public void run() {
        final List<AppProcessItem> records = dbManager.queryAllWidgets();
        if (records == null) {
            return;
        }

        for (AppProcessItem record : records) {
            if (!packageName.equals(record.getProcessName())) {
                continue;
            }

            if (listener != null) {
                String miniAppPackageName = record.getPackageName();
                InstalledAppItem appItem = dbManager.queryInstalledAppByName(miniAppPackageName);
                LoaderInfo appInfo = new LoaderInfo();
                appInfo.setPackageName(miniAppPackageName);
                appInfo.setLoadPath(record.getLoadPath());
                // Without an installed-app row the LoaderInfo still carries package name and load
                // path, but no hash or app id.
                if (appItem != null) {
                    appInfo.setLoadPathHash(appItem.getLoadPathHash());
                    appInfo.setAppId(appItem.getAppId());
                }
                listener.onAppInfoReady(appInfo);
            }
            // Stops at the first match even with no listener, so later records for the same
            // process are ignored.
            break;
        }
    }
}
