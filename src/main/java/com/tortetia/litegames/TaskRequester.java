/*
 * Requests a task by code, name and flag, reporting a TaskFragment on success or a failure through
 * TaskCallback.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

public interface TaskRequester {

    public interface TaskCallback {
        void onTaskFailed();
        void onTaskSuccess(TaskFragment taskFragment);
    }

    void onTaskRequested(int code, String name, boolean flag, TaskCallback taskCallback);
}
