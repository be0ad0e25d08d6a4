/*
 * Caps how many activities stay open. Each added activity is tracked through a weak reference in
 * insertion order, and once five are tracked, adding another finishes and drops the oldest.
 * Activities whose class or superclass was registered through registerExcludeClass are never
 * tracked. An entry leaves the list early only through a matching removeInstance call, and
 * getInstance() returns the single shared controller.
 */
package com.huawei.appmarket.framework.util;

import android.app.Activity;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一级、二级、三级、四级、五级页面的生命周期控制
 *
 */
public class ActivitySizeController {

    private static final String TAG = "ActivitySizeController";
    private static final Object LOCK = new Object();
    private static ActivitySizeController instance;
    /**
     * a -》b -> c -> d -> e-> f(finish a) ->
     * g(finish b)-> ...
     */
    private static final int MAX_DETAIL_PAGE_NUM = 5;
    /**
     * Activity的list
     */
    private List<WeakReference<Activity>> list = new CopyOnWriteArrayList<>();
    /**
     * 黑名单
     */
    private List<Class> excludeClassList = new ArrayList<>();

    private ActivitySizeController() {
    }

    /**
     * 过滤掉黑名单不加入管理
     *
     * @param activity
     * @return 在黑名单中返回true
     */
    private boolean filter(Activity activity) {
        // isInstance also matches subclasses, so excluding a base class excludes every activity
        // derived from it.
        for (Class cls : excludeClassList) {
            if (cls.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when position is at or past the end, so callers can handle an empty list
     * without an exception.
     */
    private WeakReference<Activity> get(List<WeakReference<Activity>> list, int position) {
        if (list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    public static ActivitySizeController getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ActivitySizeController();
            }
            return instance;
        }
    }

    private void remove(List list, int position) {
        if (list.size() > position) {
            list.remove(position);
        }
    }

    /**
     * 添加Activity到List
     *
     * @param activity
     */
    public synchronized void addInstance(Activity activity) {
        if (activity != null && filter(activity)) {
            HiAppLog.d(TAG, "addInstance activity is instanceof MainActivityBase");
            return;
        }
        // Example: after a, b, c, d and e are added the size is 5, so adding f removes a from
        // index 0 and finishes it, leaving b through f and a size of 5 again.
        if (list.size() >= MAX_DETAIL_PAGE_NUM) {
            int i = 0;
            WeakReference<Activity> weakReference = get(list, i);
            remove(list, i);
            if (weakReference != null) {
                // The activity may already have been collected; in that case the entry is dropped
                // without calling finish().
                Activity activityInstance = weakReference.get();
                if (activityInstance != null) {
                    activityInstance.finish();
                    HiAppLog.i(TAG, "list remove i=" + i);
                }
            }
        }
        // A weak reference does not keep the activity reachable; once the activity is collected,
        // its slot resolves to null.
        list.add(new WeakReference<Activity>(activity));
        HiAppLog.i(TAG, "addInstance size=" + list.size());
    }

    /**
     * 注册黑名单
     *
     * @param excludeClass
     */
    public void registerExcludeClass(Class excludeClass) {
        if (!excludeClassList.contains(excludeClass)) {
            excludeClassList.add(excludeClass);
        }
    }

    /**
     * 从List移除Activity
     *
     * @param activity
     */
    public synchronized void removeInstance(Activity activity) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // The identity comparison removes only the exact instance passed in, and only its first
        // entry; entries whose activity was already collected are skipped and stay in the list.
        ListIterator<WeakReference<Activity>> it = list.listIterator();
        while (it.hasNext()) {
            WeakReference<Activity> weakReference = it.next();
            Activity activityInstance = weakReference.get();
            if (activityInstance != null && activityInstance == activity) {
                // Removing through the list rather than the iterator works because a
                // CopyOnWriteArrayList iterator walks a snapshot; the method returns right
                // afterwards, so that snapshot is not used again.
                list.remove(weakReference);
                HiAppLog.i(TAG, "removeInstance");
                return;
            }
        }
    }
}
