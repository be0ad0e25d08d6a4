/*
 * Callbacks through which a card receives an Activity's destroy, pause and resume events.
 */
package com.huawei.quickcard.activitymanager;

import android.app.Activity;

public interface IActivityLifecycleForCard {
    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
