/*
 * Queues release jobs and runs the oldest one each time the message queue of the thread that first
 * called getInstance goes idle. The holder's static block registers the singleton on that thread's
 * queue, so that thread needs a Looper.
 */
package com.huawei.appgallery.videokit.impl.util;

import android.os.Looper;
import android.os.MessageQueue;

import com.tortetia.litegames.AppLogger2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 在消息队列空闲时逐个执行视频播放器资源释放任务
 */

public class ReleasePlayerIdleHandler implements MessageQueue.IdleHandler {

    private static final String TAG = "ReleaseIdleHandler";

    private final LinkedHashMap<String, Runnable> tasks;
    private int taskNameSuffix = 0;

    private static final class SingleHolder {
        private static final ReleasePlayerIdleHandler INSTANCE = new ReleasePlayerIdleHandler();
        static {
            INSTANCE.start();
        }
    }

    public static ReleasePlayerIdleHandler getInstance() {
        return SingleHolder.INSTANCE;
    }

    public ReleasePlayerIdleHandler() {
        tasks = new LinkedHashMap<>();
    }

    public ReleasePlayerIdleHandler addTask(String taskName, Runnable runnable) {
        // The counter suffix keeps names unique, so adding "release" twice stores "release0" and
        // "release1" instead of overwriting.
        tasks.put(taskName + (taskNameSuffix++), runnable);
        return this;
    }

    @Override
    public boolean queueIdle() {
        if (tasks.isEmpty() || !tasks.entrySet().iterator().hasNext()) {
            return true;
        }

        Map.Entry<String, Runnable> value =  tasks.entrySet().iterator().next();
        AppLogger2.logInfo(TAG, " release Player task start, " + value.getKey());
        value.getValue().run();
        tasks.remove(value.getKey());
        // Returning true keeps the handler registered. A task is removed only after run returns,
        // so one that throws stays queued.
        return true;
    }

    public void start() {
        Looper.myQueue().addIdleHandler(this);
    }
}
