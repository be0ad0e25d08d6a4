/*
 * Contract for a component that binds to an Activity and follows its resume, visibility and
 * destroy events.
 */
package com.tortetia.litegames;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onResume();

    void setVisible(boolean isVisible);

    void attach(Activity activity);

    boolean isAttached();

    void onDestroy();
}
