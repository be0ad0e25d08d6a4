/*
 * Reports the most recent stored load path and package to the callback when run. It reads all
 * process records and treats the last one in the returned list as the newest. The callback is
 * skipped when there are no records, no callback, or the record's app type is fastgame.
 */
package com.huawei.fastapp.app.processManager;

import android.content.Context;

import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;

import java.util.List;

/**
 * 处理上次加载地址
 *
 */
public class HandleCacheLoaderPathTask implements Runnable {
    private FastAppDBManager dbManager;

    private final SyncInfoFromDBCallback callback;


    public HandleCacheLoaderPathTask(Context context, SyncInfoFromDBCallback callback) {
        dbManager = new FastAppDBManager(context);
        this.callback = callback;
    }

    @Override
    public void run() {
        List<AppProcessItem> appProcessItems = dbManager.queryAllWidgets();
        if (appProcessItems == null || appProcessItems.isEmpty()) {
            return;
        }
        int itemCount = appProcessItems.size();
        // 选择最新的一条记录，fastgame类型不回调
        AppProcessItem appProcessItem = appProcessItems.get(itemCount - 1);
        if (callback != null && !"fastgame".equals(appProcessItem.getAppType())) {
            callback.onSyncField(appProcessItem.getLoadPath(), appProcessItem.getPackageName());
        }
    }

}
