/*
 * Keeps a bounded, oldest-first list of open activities and finishes the oldest when a new one
 * would push past the limit. Callers obtain the single shared instance through getInstance, report
 * each activity with addInstance, and report its end with removeInstance. Classes registered
 * through addExcludedClass are never tracked. The list holds weak references, so an activity that
 * has already been collected simply resolves to null and is skipped.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.fastapp.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivitySizeController {
    private static ActivitySizeController instance = null;
    private static final Object lock = new Object();
    /**
     * Weak references, oldest first. The copy-on-write list lets removeInstance delete an entry
     * while iterating it, because the iterator walks a snapshot and does not throw
     * ConcurrentModificationException.
     */
    private List<WeakReference<Activity>> activities = new CopyOnWriteArrayList<>();
    /**
     * Checked with Class.isInstance, so subclasses of a registered class are excluded too.
     */
    private List<Class> excludedClasses = new ArrayList<>();

    private ActivitySizeController() {
    }

    /**
     * Bounds-checked get that returns null instead of throwing when the index is past the end.
     */
    private WeakReference<Activity> getAt(List<WeakReference<Activity>> list, int i) {
        if (list.size() > i) {
            return list.get(i);
        }
        return null;
    }

    /**
     * Lazy singleton; creation and the read are both done under the static lock, so concurrent
     * first calls share one instance.
     */
    public static ActivitySizeController getInstance() {
        ActivitySizeController activitySizeController;
        synchronized (lock) {
            if (instance == null) {
                instance = new ActivitySizeController();
            }
            activitySizeController = instance;
        }
        return activitySizeController;
    }

    private void removeAt(List<WeakReference<Activity>> list, int i) {
        if (list.size() > i) {
            list.remove(i);
        }
    }

    public synchronized void addInstance(Activity activity) {
        WeakReference<Activity> oldest;
        Activity oldestActivity;
        if (activity != null) {
            if (isExcluded(activity)) {
                AppLogger2.logVerbose("ActivitySizeController", "addInstance activity is instanceof MainActivityBase");
                return;
            }
        }
        // at most five activities are tracked; the oldest one is finished to make room
        if (this.activities.size() < 5) {
            oldest = null;
        } else {
            // With five entries, entry 0 is removed before the add, so the size returns to five.
            // For example, adding a sixth activity finishes the first one.
            WeakReference<Activity> first = getAt(this.activities, 0);
            removeAt(this.activities, 0);
            oldest = first;
        }
        // The oldest activity may already have been collected, in which case nothing is finished.
        if (oldest != null && (oldestActivity = oldest.get()) != null) {
            oldestActivity.finish();
            AppLogger2.logInfo("ActivitySizeController", "list remove i=" + 0);
        }
        this.activities.add(new WeakReference<>(activity));
        AppLogger2.logInfo("ActivitySizeController", "addInstance size=" + this.activities.size());
    }

    public void addExcludedClass(Class cls) {
        if (this.excludedClasses.contains(cls)) {
            return;
        }
        this.excludedClasses.add(cls);
    }

    private boolean isExcluded(Activity activity) {
        for (Class cls : this.excludedClasses) {
            if (cls.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares by identity, and only the first matching entry is removed.
     */
    public synchronized void removeInstance(Activity activity) {
        if (CollectionUtils.isEmpty(this.activities)) {
            return;
        }
        ListIterator<WeakReference<Activity>> listIterator = this.activities.listIterator();
        while (listIterator.hasNext()) {
            WeakReference<Activity> next = listIterator.next();
            Activity tracked = next.get();
            if (tracked != null && tracked == activity) {
                this.activities.remove(next);
                AppLogger2.logInfo("ActivitySizeController", "removeInstance");
                return;
            }
        }
    }
}
