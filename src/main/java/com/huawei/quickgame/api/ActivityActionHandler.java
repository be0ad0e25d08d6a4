/*
 * Host hook to start activities from action strings, claim activities it can handle and observe
 * their resume.
 */
package com.huawei.quickgame.api;

import android.app.Activity;
import android.content.Context;

public interface ActivityActionHandler {
    void startAction(Context context, String action, String data, String componentName, String categroies);

    boolean canHandle(Activity activity);

    void onActivityResume(Activity activity);
}
