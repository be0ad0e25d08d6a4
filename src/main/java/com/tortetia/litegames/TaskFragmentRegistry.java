/*
 * Keeps one process-wide map from integer codes to TaskFragment.ResultPair callbacks. getInstance
 * creates the shared registry lazily under a static lock, and register, get and unregister then
 * act on its map.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

import java.util.HashMap;
import java.util.Map;

public class TaskFragmentRegistry {
    private static final Object lock = new Object();
    private static TaskFragmentRegistry instance = null;
    private Map<Integer, TaskFragment.ResultPair> fragments = new HashMap<>();

    public static TaskFragmentRegistry getInstance() {
        synchronized(lock) {
            if (instance == null) {
                instance = new TaskFragmentRegistry();
            }

            return instance;
        }
    }

    public void unregister(int code) {
        if (this.fragments.containsKey(code)) {
            this.fragments.remove(code);
        }

    }

    public TaskFragment.ResultPair get(int code) {
        // Codes that were never registered, or were unregistered, give null.
        return this.fragments.get(code);
    }

    public void register(int code, TaskFragment.ResultPair callback) {
        // Null callbacks are ignored, leaving any earlier entry for that code in place; a repeated
        // code replaces the earlier callback.
        if (callback != null) {
            this.fragments.put(code, callback);
        }

    }
}
