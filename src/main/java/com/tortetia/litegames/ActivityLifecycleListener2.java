/*
 * Callback contract for an activity's create, resume, pause and destroy stages, each given the
 * activity.
 */
package com.tortetia.litegames;

import android.app.Activity;

public interface ActivityLifecycleListener2 {
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
