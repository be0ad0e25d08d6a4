/*
 * Keeps per-component queues of pre-built views, shared by every ViewPool instance, so callers can
 * take a ready view instead of creating one. getView hands out a cached view when one exists and
 * otherwise builds a fresh one. When a queue falls below half its target, getView calls
 * fillViewCache, which schedules a ViewMakerTask to refill that queue up to the target. Queue
 * access goes through LOCK, while RUNNING_TASK records which component names already have a refill
 * task pending.
 */
package com.huawei.quickcard.framework.pool;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.ui.Component;
import com.huawei.quickcard.framework.ui.ComponentRegistry;
import com.huawei.quickcard.cardmanager.report.ThreadUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;

public class ViewPool {
    private static final int DEFAULT_CACHE_SIZE = 10;
    /**
     * Every read and write of this map happens inside synchronized(LOCK).
     */
    private static final Map<String, Queue<View>> POOLS = new HashMap<>();
    /**
     * Names that have a refill task scheduled; an entry blocks a second task for the same name
     * until that task removes it.
     */
    private static final Vector<String> RUNNING_TASK = new Vector<>(5);
    private static final byte[] LOCK = new byte[0];

    /**
     * Returns 0 for a name that has never had a queue.
     */
    private int currentCacheSize(String componentName) {
        synchronized (LOCK) {
            Queue<View> pool = POOLS.get(componentName);
            if (pool != null) {
                return pool.size();
            }
            return 0;
        }
    }

    private View getFromCache(String componentName) {
        synchronized (LOCK) {
            Queue<View> pool = POOLS.get(componentName);
            View view = null;
            if (pool != null) {
                view = pool.poll();
            }
            return view;
        }
    }

    /**
     * Unregistered names fall back to the "div" component, so unknown tags still get a view.
     */
    private static View makeView(Context context, String componentName) {
        Component component = ComponentRegistry.get(componentName);
        if (component == null) {
            component = ComponentRegistry.get("div");
        }
        return component.createView(context);
    }

    private void putView(String componentName, View view) {
        synchronized (LOCK) {
            Queue<View> pool = POOLS.get(componentName);
            if (pool == null) {
                pool = new LinkedList<>();
                POOLS.put(componentName, pool);
            }
            pool.add(view);
        }
    }

    private boolean shouldCache(String componentName) {
        int targetCacheSize = targetCacheSize(componentName);
        return targetCacheSize > 0 && currentCacheSize(componentName) < targetCacheSize;
    }

    /**
     * Only div, image and text are pooled, up to 10 each; a target of 0 turns caching off for
     * every other name.
     */
    private static int targetCacheSize(String componentName) {
        switch (componentName) {
            case "div":
            case "image":
            case "text":
                return DEFAULT_CACHE_SIZE;
            default:
                return 0;
        }
    }

    private class ViewMakerTask implements Runnable {
        private final Context ctx;
        private final String type;

        public ViewMakerTask(Context ctx, String type) {
            this.ctx = ctx;
            this.type = type;
        }

        @Override
        public void run() {
            // The size is rechecked on each pass, so views taken by getView while the task runs
            // are replaced in the same loop.
            while (currentCacheSize(type) < targetCacheSize(type)) {
                putView(type, makeView(ctx, type));
            }
            // Clearing the name lets a later fillViewCache schedule a new task.
            RUNNING_TASK.remove(type);
        }
    }

    public void fillViewCache(@NonNull Context context, String componentName) {
        if (!shouldCache(componentName)) {
            return;
        }
        // Pooled views are built with the application context, not the caller's.
        Context applicationContext = context.getApplicationContext();
        if (!RUNNING_TASK.contains(componentName)) {
            RUNNING_TASK.add(componentName);
            Runnable task = new ViewMakerTask(applicationContext, componentName);
            ThreadUtils.INST.execute(task);
        }
    }

    public View getView(@NonNull Context context, String componentName) {
        Context applicationContext = context.getApplicationContext();
        // Example: with 4 cached text views, 4 < 10 / 2 = 5, so a refill is requested before one
        // is taken; at 5 or more nothing is scheduled.
        if (currentCacheSize(componentName) < targetCacheSize(componentName) / 2) {
            fillViewCache(applicationContext, componentName);
        }
        View value = getFromCache(componentName);
        if (value != null) {
            return value;
        }
        // The queue is empty or the name is not pooled, so a new view is built directly.
        return makeView(applicationContext, componentName);
    }
}
