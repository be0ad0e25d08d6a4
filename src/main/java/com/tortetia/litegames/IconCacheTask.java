package com.tortetia.litegames;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's icon from its unpacked package (the manifest's icon path under the app path),
 * shows it with the app name in the recent-tasks entry and caches it in the installed-app row when
 * that row has no icon yet. Runs off the main thread.
 */
public class IconCacheTask implements Runnable {
    private static final String TAG = "IconCacheTask";

    private final Activity activity;

    private final String appName;

    private final String appPath;

    private final String icon;

    public IconCacheTask(Activity activity, String appName, String appPath, String icon) {
        this.activity = activity;
        this.appName = appName;
        this.appPath = appPath;
        this.icon = icon;
    }

    @Override
    public void run() {
        if (activity == null || TextUtils.isEmpty(appPath) || TextUtils.isEmpty(icon)) {
            return;
        }
        String relative = icon.startsWith("/") ? icon.substring(1) : icon;
        File iconFile = new File(appPath, relative);
        if (!iconFile.isFile()) {
            FastLogUtils.w(TAG, "icon file not found: " + relative);
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getPath());
        if (bitmap == null) {
            FastLogUtils.w(TAG, "icon decode failed: " + relative);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setTaskDescription(new ActivityManager.TaskDescription(appName, bitmap));
                }
            }
        });
        String packageName = activity.getIntent() == null ? null
            : activity.getIntent().getStringExtra("rpk_load_package");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        FastAppDBManager dbManager = new FastAppDBManager(activity.getApplicationContext());
        InstalledAppItem item = dbManager.queryInstalledAppByName(packageName);
        if (item != null && TextUtils.isEmpty(item.getIcon())) {
            item.setIcon(BitmapUtils.bitmapToBase64(activity, bitmap));
            List<InstalledAppItem> items = new ArrayList<>();
            items.add(item);
            dbManager.insertInstalledApps(items);
        }
    }
}
