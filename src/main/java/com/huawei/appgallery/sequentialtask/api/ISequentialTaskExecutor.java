package com.huawei.appgallery.sequentialtask.api;

import androidx.annotation.NonNull;

import com.tortetia.litegames.NamedCallback;
import com.tortetia.litegames.Refreshable;

/**
 * Runs the offered tasks one after another, in the order they were offered.
 */
public interface ISequentialTaskExecutor {

    /**
     * @param callback told once every offered task has finished
     */
    void setCallback(Refreshable callback);

    /**
     * @return whether the task was queued
     */
    boolean offerTask(@NonNull NamedCallback task);

    /**
     * Starts the task at the head of the queue.
     */
    void execute();

    /**
     * Handed to the running task, which calls it when it is done so that the next one starts.
     */
    interface TaskCallback {
        void onFinish();
    }
}
