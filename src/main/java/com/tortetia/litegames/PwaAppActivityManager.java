/*
 * Lazily created singleton that tracks open PWA start activities by the manifest URL in their
 * launch intent. Activities are held through weak references in a static concurrent map, so
 * registering one does not keep it alive. putActivity adds or replaces the entry for a URL and
 * removeActivity drops it; the same lock guards both singleton creation and removal.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.pwa.activity.StartPwaAppActivity;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * pwa 打开管理类
 */
public class PwaAppActivityManager {
    private static final String TAG = "PwaAppActivityManager";

    private static final Object lock = new Object();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile PwaAppActivityManager INSTANCE = null;

    private static volatile ConcurrentHashMap<String, java.lang.ref.WeakReference<StartPwaAppActivity>> activityMap =
        new ConcurrentHashMap<>();

    private PwaAppActivityManager() {
    }

    public static PwaAppActivityManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lock) {
                if (INSTANCE == null) {
                    INSTANCE = new PwaAppActivityManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 注册活动。
     *
     * @param startPwaAppActivity The starting platform app activity.
     */
    public void putActivity(@NonNull final java.lang.ref.WeakReference<StartPwaAppActivity> startPwaAppActivity) {
        // Returns early when the activity has already been collected, since its intent cannot be
        // read.
        StartPwaAppActivity testAppActivity = startPwaAppActivity.get();
        if (testAppActivity == null) {
            FastLogUtils.d(TAG, "get startPwaAppActivity failed, is null");
            return;
        }

        String manifestUrl = testAppActivity.getIntent().getStringExtra("pwa_manifest_url");
        if (!TextUtils.isEmpty(manifestUrl)) {
            // A later activity with the same manifest URL replaces the earlier reference; this put
            // runs outside the lock and relies on the map being concurrent.
            activityMap.put(manifestUrl, startPwaAppActivity);
            FastLogUtils.d(TAG, "put activity success, manifestUrl=" + manifestUrl);
        } else {
            FastLogUtils.d(TAG, "put activity failed, manifestUrl=" + manifestUrl);
        }
    }

    /**
     * 移除活动。
     *
     * @param manifestUrl manifest url of the activity.
     */
    public void removeActivity(@NonNull String manifestUrl) {
        synchronized (lock) {
            // An unknown URL is a no-op and is not logged.
            if (activityMap.containsKey(manifestUrl)) {
                activityMap.remove(manifestUrl);
                FastLogUtils.d(TAG, "remove activity success, Map size now = " + activityMap.size()
                    + ", packageName = " + manifestUrl);
            }
        }
    }
}
