/*
 * Caps the number of ForumActivity instances alive at getMaxCacheSize(), which is 10. Each created
 * activity is appended to a list of weak references, and when the list is already full the oldest
 * one is finished first. onDestory removes the activity's entry, so every onCreate must be matched
 * by an onDestory or entries pile up. init registers ForumActivity as an excluded class with
 * ActivitySizeController.
 */
package com.huawei.appgallery.forum.base.ui;

import android.app.Activity;

import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appmarket.framework.util.ActivitySizeController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public interface ForumActivityController {

    void init();

    void onCreate(ForumActivity forumActivity);

    void onDestory(ForumActivity activity);

    int getMaxCacheSize();

    ForumActivityController IMPL = new ForumActivityController() {

        private static final String TAG = "ForumActivityController";

        private static final int CAN_LAUNCHE_FLAG = -1;

        // Kept in creation order, with index 0 the oldest. Weak references keep destroyed
        // activities from being held in memory by this list.
        private ArrayList<WeakReference<Activity>> forumActivityList =
                new ArrayList<WeakReference<Activity>>();

        @Override
        public void init() {
            ActivitySizeController.getInstance().registerExcludeClass(ForumActivity.class);
        }

        @Override
        public void onCreate(ForumActivity forumActivity) {
            // 缓存数量达到上限时结束最早创建的Activity
            if (forumActivityList.size() >= getMaxCacheSize()) {
                // Finishing the oldest activity does not remove its entry here; the entry goes
                // only when that activity's onDestory runs. Example: with 10 entries, the 11th
                // onCreate finishes entry 0 and the list holds 11 until entry 0 is destroyed.
                WeakReference<Activity> topActivityRef = forumActivityList.get(0);
                Activity topActivity = topActivityRef.get();
                if (topActivity != null) {
                    Logger.i(TAG, "ready to remove:" + topActivity);
                    topActivity.finish();
                }
            }

            forumActivityList.add(new WeakReference<Activity>(forumActivity));
        }

        @Override
        public void onDestory(ForumActivity activity) {
            int indexInCache = getLaunchedIndex(activity);
            if (indexInCache != CAN_LAUNCHE_FLAG) {
                forumActivityList.remove(indexInCache);
            }
        }

        @Override
        public int getMaxCacheSize() {
            return 10;
        }

        // Matches by reference identity. Entries whose activity has been garbage collected never
        // match, and -1 (CAN_LAUNCHE_FLAG) means the activity is not in the list.
        private int getLaunchedIndex(ForumActivity activity) {
            int size = forumActivityList.size();
            for (int index = 0; index < size; ++ index) {
                Activity itemActivity = forumActivityList.get(index).get();
                if ( itemActivity == activity) {
                    return index;
                }
            }
            return CAN_LAUNCHE_FLAG;
        }
    };
}
