package com.huawei.quickapp.framework.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Views of the pooled types of one instance, made by the ViewCreator registered for the type.
 * When the pool of a type runs empty, the creator makes the strategy's base count at once (at
 * most its limit) and one of them is handed out.
 */
public class ViewPool {
    private final Map<String, Deque<View>> pools = new HashMap<>();

    /**
     * @return a view of the type, or null when no creator is registered for it
     */
    public synchronized View getView(Context context, String type) {
        Deque<View> pool = pools.get(type);
        if (pool == null) {
            pool = new ArrayDeque<>();
            pools.put(type, pool);
        }
        if (pool.isEmpty()) {
            ViewCreator creator = ViewCreatorRegistry.getViewCreator(type);
            if (creator == null) {
                return null;
            }
            ViewPoolStrategy strategy = creator.strategy();
            int count = Math.max(1, Math.min(strategy.base(), strategy.limit()));
            for (int i = 0; i < count; i++) {
                View view = creator.onCreateView(context);
                if (view != null) {
                    pool.add(view);
                }
            }
        }
        return pool.poll();
    }
}
