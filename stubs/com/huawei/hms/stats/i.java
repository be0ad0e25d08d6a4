// Stand-in for the HMS stats config center (obfuscated as i): the configuration groups StatsConfig
// reads, by name. Groups are put in by the code that configures stats; a name never put gives null.
package com.huawei.hms.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class i {
    private static final i INSTANCE = new i();

    private final Map<String, m> groups = new ConcurrentHashMap<>();

    private i() {
    }

    public static i c() {
        return INSTANCE;
    }

    /**
     * @return the group of that name, or null
     */
    public m a(String groupName) {
        return groupName == null ? null : groups.get(groupName);
    }

    /**
     * Puts a group under its name, replacing one there before; null removes it.
     */
    public void a(String groupName, m group) {
        if (group == null) {
            groups.remove(groupName);
        } else {
            groups.put(groupName, group);
        }
    }
}
