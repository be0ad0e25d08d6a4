/*
 * Keeps a process-wide registry of StartPwaAppActivity instances, keyed by the pwa_manifest_url
 * extra of each activity's launch intent, so other code can find or finish the activity for a
 * given manifest. Entries are weak references, so the registry does not keep activities from being
 * garbage collected. putActivity registers an activity, finishActivity finishes it and drops its
 * entry, and removeActivity drops an entry alone. The singleton is created lazily with
 * double-checked locking, while the map is a static field shared by every caller.
 */
package com.huawei.fastapp.app.pwa.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.BaseFastAppEngineActivity;
import com.huawei.fastapp.app.pwa.activity.StartPwaAppActivity;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class PwaAppActivityManager {
    private static final String TAG = "PwaAppActivityManager";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile PwaAppActivityManager instance;
    /**
     * Also guards removeActivity, so removals and singleton creation share one monitor.
     */
    private static final Object lock = new Object();
    /**
     * Entries whose activity has been collected stay in the map until removeActivity or
     * clearActivities drops them.
     */
    private static volatile ConcurrentHashMap<String, WeakReference<StartPwaAppActivity>> activitiesMap =
            new ConcurrentHashMap<>();

    private PwaAppActivityManager() {
    }

    public static PwaAppActivityManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PwaAppActivityManager();
                }
            }
        }
        return instance;
    }

    public void finishActivity(@NonNull String pwaManifestUrl) {
        if (activitiesMap == null) {
            FastLogUtils.d(TAG, "pwaActivitiesMap is null");
            return;
        }
        FastLogUtils.d(TAG, "finish " + pwaManifestUrl + activitiesMap.keys());

        // If the weak reference has been cleared, nothing is finished and the stale entry is left
        // in the map.
        WeakReference<StartPwaAppActivity> weakReference = activitiesMap.get(pwaManifestUrl);
        if (weakReference == null) {
            FastLogUtils.d(TAG, "get activity failed, is null");
            return;
        }

        StartPwaAppActivity startPwaAppActivity = weakReference.get();
        if (startPwaAppActivity != null) {
            startPwaAppActivity.finish();
            // Passing 0 for both animations suppresses the closing transition.
            startPwaAppActivity.overridePendingTransition(0, 0);
            // remove the activity which is just to be finished
            removeActivity(pwaManifestUrl);
        }
    }

    public void clearActivities() {
        activitiesMap.clear();
        FastLogUtils.d(TAG, "pwaActivitiesMap clear");
    }

    public int getActivityCount() {
        FastLogUtils.d(TAG, "pwaActivitiesMap.size() = " + activitiesMap.size());
        return activitiesMap.size();
    }

    public void putActivity(@NonNull WeakReference<StartPwaAppActivity> startPwaAppActivity) {
        BaseFastAppEngineActivity pwaAppActivity = startPwaAppActivity.get();
        if (pwaAppActivity == null) {
            FastLogUtils.d(TAG, "get startPwaAppActivity failed, is null");
            return;
        }
        // The manifest URL from the launch intent is the key; a missing or empty extra means the
        // activity is not stored, and a second activity with the same URL replaces the earlier
        // entry.
        String pwaManifestUrl = pwaAppActivity.getIntent().getStringExtra("pwa_manifest_url");
        if (!TextUtils.isEmpty(pwaManifestUrl)) {
            activitiesMap.put(pwaManifestUrl, startPwaAppActivity);
            FastLogUtils.d(TAG, "put activity success, manifestUrl="+ pwaManifestUrl);
        } else {
            FastLogUtils.d(TAG, "put activity failed, manifestUrl="+ pwaManifestUrl);
        }
    }

    public WeakReference<StartPwaAppActivity> getActivity(@NonNull String packageName) {
        // The argument is matched against the manifest URLs stored as keys by putActivity; returns
        // null when no entry exists.
        return activitiesMap.get(packageName);
    }

    public void removeActivity(@NonNull String pwaManifestUrl) {
        synchronized (lock) {
            if (activitiesMap.containsKey(pwaManifestUrl)) {
                activitiesMap.remove(pwaManifestUrl);
                FastLogUtils.d(TAG,
                        "remove activity success, Map size now = " + activitiesMap.size() + ", packageName = "
                                + pwaManifestUrl);
            }
        }
    }
}
