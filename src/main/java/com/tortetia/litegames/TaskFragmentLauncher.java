/*
 * Starts a task fragment for a request code and target URI, reporting the created fragment or a
 * failure through LaunchCallback.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

public interface TaskFragmentLauncher {
    void launchTaskFragment(int requestCode, String targetUri, boolean forAreaDetect,
                            LaunchCallback callback);

    interface LaunchCallback {
        void onSuccess(TaskFragment fragment);

        void onFailure();
    }
}
