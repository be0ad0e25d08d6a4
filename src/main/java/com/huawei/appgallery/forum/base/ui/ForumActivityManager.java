/*
 * Keeps a shared list of weakly referenced forum activities and caps how many stay open. Adding an
 * activity when the list already holds ten finishes the oldest one. Callers add an activity when
 * it opens and remove it when it goes away. init excludes ForumActivity from
 * ActivitySizeController.
 */
package com.huawei.appgallery.forum.base.ui;

import android.app.Activity;

import com.huawei.appgallery.forum.base.ForumLog;
import com.tortetia.litegames.ActivitySizeController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public interface ForumActivityManager {

    ForumActivityManager INSTANCE = new ForumActivityManager() {

        // Weak references keep the list from holding activities alive; entries are in insertion
        // order, so index 0 is the oldest.
        private ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

        @Override
        public void init() {
            ActivitySizeController.getInstance().addExcludedClass(ForumActivity.class);
        }

        // Matches each referent by identity and returns the first hit, or -1 when the activity is
        // absent.
        private int findIndex(ForumActivity activity) {
            int size = activities.size();
            for (int i = 0; i < size; ++i) {
                Activity temp = activities.get(i).get();
                if (temp == activity) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void addActivity(ForumActivity activity) {
            // With ten entries already listed, the eleventh add finishes only the activity at
            // index 0 and skips it if its reference was cleared. That entry stays in the list
            // until removeActivity drops it.
            if (activities.size() >= getMaxActivityCount()) {
                // over the limit, finish the oldest activity.
                Activity activityTemp = activities.get(0).get();
                if (activityTemp != null) {
                    ForumLog.warn("ForumActivityController", "ready to remove:" + activityTemp);
                    activityTemp.finish();
                }
            }
            activities.add(new WeakReference<Activity>(activity));
        }

        @Override
        public void removeActivity(ForumActivity activity) {
            int index = findIndex(activity);
            if (index != -1) {
                activities.remove(index);
            }
        }

        public int getMaxActivityCount() {
            return 10;
        }
    };

    void init();
    void addActivity(ForumActivity activity);
    void removeActivity(ForumActivity activity);
}
