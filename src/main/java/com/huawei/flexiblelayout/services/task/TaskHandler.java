package com.huawei.flexiblelayout.services.task;

import com.huawei.flexiblelayout.FLayout;

/**
 * {@link TaskHandler} is the actual executor of tasks.
 * TaskHandler is registered and created by {@link TaskHandlerRegistryService}.
 */
public interface TaskHandler {

    /**
     * Indicates that the execute of a TaskHandler is running
     */
    boolean isRunning();

    /**
     * Indicates that the task of a TaskHandler is completed.
     */
    boolean isCompleted();

    /**
     * Executes the task handler.
     *
     * @param layout current holder
     * @param index current task position
     */
    void execute(FLayout layout,int index);
}
