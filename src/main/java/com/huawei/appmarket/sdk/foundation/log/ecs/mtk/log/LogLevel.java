/*
 * Log levels whose values 2 to 7 match the android.util.Log priorities, plus extra markers. The
 * static block fills two lookup maps, by value and by name.
 */
package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log;

import java.util.HashMap;
import java.util.Map;

public enum LogLevel {
    ALL(0),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7),
    OUT(100),
    NONE(255),
    UNKNOWN(-1);

    private final int levelValue;
    /**
     * Filled in the static block, which runs after all constants exist.
     */
    private static final Map<Integer, LogLevel> VALUE_MAP = new HashMap();
    private static final Map<String, LogLevel> STR_MAP;

    private LogLevel(int level) {
        this.levelValue = level;
    }

    /**
     * Returns null for a value with no constant; for example, get(1) gives null, not UNKNOWN.
     */
    public static LogLevel get(int level) {
        return VALUE_MAP.get(level);
    }

    /**
     * Matches the exact, case-sensitive constant name, such as "DEBUG"; anything else gives null.
     */
    public static LogLevel get(String name) {
        return STR_MAP.get(name);
    }

    public int value() {
        return this.levelValue;
    }

    static {
        STR_MAP = new HashMap();
        LogLevel[] levels = values();
        int count = levels.length;

        for (int i = 0; i < count; ++i) {
            LogLevel l = levels[i];
            VALUE_MAP.put(l.value(), l);
            STR_MAP.put(l.name(), l);
        }

    }
}
