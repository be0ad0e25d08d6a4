/*
 * Stores tasks by id in a HashMap; take removes what it returns, so each task is handed out once,
 * and null ids are ignored.
 */
package com.huawei.page;

import java.util.HashMap;
import java.util.Map;

class RequestTaskCache<T> {
    private Map<String, T> cache = new HashMap<>();
    void clear() {
        cache.clear();
    }

    void put(String pageId, T task) {
        if (pageId == null) {
            return;
        }
        cache.put(pageId, task);
    }

    T take(String pageId) {
        if (pageId == null) {
            return null;
        }
        return cache.remove(pageId);
    }
}
