/*
 * Singleton registry of AgdTask objects keyed by int, plus the entry point for running them.
 * submitTask registers a task under its hashCode. It then either runs the task at once, when the
 * client is connected, or queues it as a connection callback through AgdConnectManager.connect.
 * AgdTransparentActivity looks tasks up by the key in its "RequestTask" extra. AgdConnectManager
 * empties the registry when it has no context to connect with.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.agd;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.tortetia.litegames.AppContextHolder3;

import java.util.HashMap;
import java.util.Map;

public class AgdTaskManager {

    /**
     * Keys are task hashCodes when filled through submitTask; addTask also accepts null values.
     */
    private final Map<Integer, AgdTask> tasks = new HashMap<>();

    public static AgdTaskManager getInstance() {
        return TaskManagerHolder.INSTANCE;
    }

    @Nullable
    public AgdTask getTask(int key) {
        if (!tasks.containsKey(key)) {
            GEPLog.w("BridgeMap", "key don't contain");
            return null;
        }
        return tasks.get(key);
    }

    public void clear() {
        tasks.clear();
    }

    public void addTask(int key, @Nullable AgdTask task) {
        // The first task stored under a key wins. A later task with the same key is only logged,
        // though submitTask still runs or queues it.
        if (!tasks.containsKey(key)) {
            tasks.put(key, task);
        } else {
            GEPLog.w("BridgeMap", "key is already exited");
        }
    }

    public void submitTask(AgdTask agdTask) {
        submitTask(agdTask, AppContextHolder3.getInstance().getContext());
    }

    public void submitTask(AgdTask agdTask, Context context) {
        if (agdTask == null) {
            GEPLog.w("AgdTaskManager", "task is null");
            return;
        }
        // Resubmitting the same task object keeps its existing entry, because the key is
        // unchanged.
        addTask(agdTask.hashCode(), agdTask);
        boolean isConnected = AgdConnectManager.getInstance().isConnected();
        if (!isConnected) {
            // The task is queued as a connection callback, so its onConnected,
            // onConnectionSuspended or onConnectionFailed reports the outcome.
            AgdConnectManager.getInstance().connect(agdTask, context);
        } else {
            agdTask.execute();
        }
    }

    public void removeTask(int requestCode) {
        if (!tasks.containsKey(requestCode)) {
            return;
        }
        tasks.remove(requestCode);
    }

    private static class TaskManagerHolder {
        static final AgdTaskManager INSTANCE = new AgdTaskManager();
    }
}
