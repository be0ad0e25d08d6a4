/*
 * Keeps a process-wide registry of the H5 Activity shown for each package, plus a flag marking
 * that an activity launch is in progress. putActivity registers an activity under the package name
 * read from its launch intent and finishes any live predecessor for that package. removeActivity
 * and removeActivityIfCurrent unregister an entry and stop H5LoaderService when it is the last
 * one. The map and flag are static, so every instance shares them, and the check-then-modify
 * writes on the map hold lock.
 */
package com.huawei.fastapp.app.processManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理H5 Activity
 *
 */
public final class H5ActivityManager {
    private static final String TAG = "H5ActivityManager";

    /**
     * Created lazily with double-checked locking; volatile makes a fully constructed instance
     * visible to other threads.
     */
    private static volatile H5ActivityManager instance = null;

    /**
     * H5 Activity列表，key为包名
     */
    private static volatile ConcurrentHashMap<String, Activity> h5ActivitiesMap = new ConcurrentHashMap<>();

    /**
     * hasActivityStarting
     */
    public static volatile AtomicBoolean hasActivityStarting = new AtomicBoolean(false);

    /**
     * Guards singleton creation and the compound check-then-act steps on the map; the getters read
     * the ConcurrentHashMap without it.
     */
    private static final Object lock = new Object();

    /**
     * 管理H5Activity单例模式
     */
    private H5ActivityManager() {
    }

    /**
     * getInstance
     *
     * @return H5ActivityManager
     */
    public static H5ActivityManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new H5ActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * 关闭当前展示的Activity
     *
     * @param packageName packageName
     */
    public void finishActivity(@NonNull String packageName) {
        // Finishes the registered activity if there is one, then unregisters it; removeActivity
        // may stop H5LoaderService if this was the last entry.
        Activity activity = h5ActivitiesMap.get(packageName);
        if (activity != null) {
            activity.finish();
        }
        removeActivity(packageName);

    }

    /**
     * clearActivities
     */
    public void clearActivities() {
        // Drops every entry without finishing the activities or stopping H5LoaderService, unlike
        // removeActivity.
        h5ActivitiesMap.clear();
        FastLogUtils.d(TAG, "h5ActivitiesMap clear");
    }

    /**
     * markActivityStarting
     */
    public void markActivityStarting() {
        // Nothing clears this flag automatically; only unmarkActivityStarting resets it.
        hasActivityStarting.set(true);
        FastLogUtils.d(TAG, "hasActivityStarting = true");
    }

    /**
     * getActivity
     *
     * @param packageName packageName
     * @return H5Activity
     */
    public Activity getActivity(@NonNull String packageName) {
        return h5ActivitiesMap.get(packageName);
    }

    /**
     * unmarkActivityStarting
     */
    public void unmarkActivityStarting() {
        hasActivityStarting.set(false);
        FastLogUtils.d(TAG, "hasActivityStarting = false");
    }

    /**
     * getActivityCount
     *
     * @return int
     */
    public int getActivityCount() {
        FastLogUtils.d(TAG, "h5ActivitiesMap.size() = " + h5ActivitiesMap.size());
        return h5ActivitiesMap.size();
    }

    /**
     * isActivityStarting
     *
     * @return boolean
     */
    public boolean isActivityStarting() {
        boolean flag = hasActivityStarting.get();
        FastLogUtils.d(TAG, "hasActivityStarting = " + flag);
        return flag;
    }

    /**
     * isActivitiesEmpty
     *
     * @return boolean
     */
    public boolean isActivitiesEmpty() {
        boolean isEmpty = h5ActivitiesMap.isEmpty();
        FastLogUtils.d(TAG, "h5ActivitiesMap.isEmpty() = " + isEmpty);
        return isEmpty;
    }

    /**
     * Determine whether the packageName corresponding H5Activity is isRunning
     *
     * @param packageName packageName
     * @return boolean
     */
    public boolean isRunning(@NonNull String packageName) {
        boolean flag = false;
        if (h5ActivitiesMap.containsKey(packageName)) {
            Activity fastAppActivity = h5ActivitiesMap.get(packageName);
            // An activity that is finishing or destroyed stays in the map until it is removed, so
            // presence alone does not mean running.
            if (fastAppActivity != null && !(fastAppActivity.isFinishing() || fastAppActivity.isDestroyed())) {
                flag = true;
            }
        }
        FastLogUtils.d(TAG, "is Running = " + flag);
        return flag;
    }

    /**
     * put Activity
     *
     * @param h5Activity H5Activity
     */
    public void putActivity(@NonNull final Activity h5Activity) {
        synchronized (lock) {
            // The key comes from the rpk_load_package extra; an activity launched without it is
            // not registered at all.
            SafeIntent intent = new SafeIntent(h5Activity.getIntent());
            String packageName = intent.getStringExtra("rpk_load_package");
            if (TextUtils.isEmpty(packageName)) {
                FastLogUtils.d(TAG, "put activity failed, packageName=" + packageName);
                return;
            }

            // 如果Map中已存在该包名对应且未结束的Activity, 则关闭该Activity
            if (h5ActivitiesMap.containsKey(packageName)) {
                Activity preActivity = h5ActivitiesMap.get(packageName);
                // One activity per package is kept: a live predecessor is finished, and the map
                // entry is replaced in every case.
                if (preActivity != null && !(preActivity.isFinishing() || preActivity.isDestroyed())) {
                    preActivity.finish();
                }
            }

            h5ActivitiesMap.put(packageName, h5Activity);
            FastLogUtils.d(TAG, "put activity success, packageName=" + packageName);
        }
    }

    /**
     * remove Activity
     *
     * @param packageName packageName
     */
    public void removeActivity(@NonNull String packageName) {
        synchronized (lock) {
            // Only a present key has any effect; a second remove for the same package does nothing
            // and does not stop the service again.
            if (h5ActivitiesMap.containsKey(packageName)) {
                Activity preActivity = h5ActivitiesMap.get(packageName);

                // 如果当前只有一个Activity在运行，则尝试stop H5LoaderService
                if (h5ActivitiesMap.size() == 1) {
                    if (preActivity != null) {
                        Intent intent = new Intent().setClass(preActivity.getApplicationContext(),
                                H5LoaderService.class);
                        preActivity.stopService(intent);
                        FastLogUtils.d(TAG,
                                "remove activity success, try to stop H5LoaderService， packageName=" + packageName);
                    }

                    h5ActivitiesMap.remove(packageName);
                } else {
                    h5ActivitiesMap.remove(packageName);
                    FastLogUtils.d(TAG, "remove activity success, Map size now = " + h5ActivitiesMap.size()
                        + ", packageName = " + packageName);
                }
            }
        }
    }

    /**
     * remove Activity
     *
     * @param packageName packageName
     * @param h5Activity  H5Activity
     */
    public void removeActivityIfCurrent(@NonNull String packageName, @NonNull Activity h5Activity) {
        synchronized (lock) {
            if (h5ActivitiesMap.containsKey(packageName)) {
                Activity preActivity = h5ActivitiesMap.get(packageName);
                // The identity check stops a late caller from removing a newer activity that
                // putActivity registered for the same package.
                if (preActivity != h5Activity) {
                    FastLogUtils.d(TAG, "can not remove activity, activity in Map is changed");
                    return;
                }
                // 如果当前只有一个Activity在运行，则尝试stop H5LoaderService
                if (h5ActivitiesMap.size() == 1) {
                    Intent intent = new Intent().setClass(preActivity.getApplicationContext(), H5LoaderService.class);
                    preActivity.stopService(intent);

                    h5ActivitiesMap.remove(packageName);
                    FastLogUtils.d(TAG,
                            "remove activity success, try to stop H5LoaderService， packageName=" + packageName);
                } else {
                    h5ActivitiesMap.remove(packageName);
                    FastLogUtils.d(TAG, "remove activity success, Map size now = " + h5ActivitiesMap.size()
                            + ", packageName = " + packageName);
                }
            }
        }
    }
}
