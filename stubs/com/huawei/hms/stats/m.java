// Stand-in for an HMS stats config group (obfuscated as m): its items by name.
package com.huawei.hms.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class m {
    private final Map<String, k> items = new ConcurrentHashMap<>();

    /**
     * @return the item of that name, or null
     */
    public k a(String itemName) {
        return itemName == null ? null : items.get(itemName);
    }

    /**
     * Puts an item under its name, replacing one there before; null removes it.
     */
    public void a(String itemName, k item) {
        if (item == null) {
            items.remove(itemName);
        } else {
            items.put(itemName, item);
        }
    }
}
