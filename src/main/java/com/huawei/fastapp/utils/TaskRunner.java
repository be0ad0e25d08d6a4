/*
 * Forwards each runnable to ExecutorManager's IO executor through one shared instance; the private
 * constructor permits no others.
 */
package com.huawei.fastapp.utils;

import com.tortetia.litegames.ExecutorManager;

@Deprecated
public final class TaskRunner {

    public static final TaskRunner instance = new TaskRunner();

    private TaskRunner() {
    }

    /**
     * Returns at once with no handle, so callers cannot wait on or cancel the task.
     */
    public void execute4(Runnable runnable) {
        ExecutorManager.ioExecutor().execute(runnable);
    }
}
