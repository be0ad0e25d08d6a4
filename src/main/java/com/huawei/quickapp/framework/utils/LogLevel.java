package com.huawei.quickapp.framework.utils;

import android.util.Log;

/**
 * Log levels of the framework and of the JS console, from the most verbose to OFF. The name is
 * the one the JS side and the CP log use ("debug", "log", "info", ...).
 */
public enum LogLevel {
    VERBOSE("verbose", 0, Log.VERBOSE),
    DEBUG("debug", 1, Log.DEBUG),
    LOG("log", 2, Log.INFO),
    INFO("info", 3, Log.INFO),
    WARN("warn", 4, Log.WARN),
    ERROR("error", 5, Log.ERROR),
    OFF("off", 6, Log.ASSERT);

    private final String name;

    private final int value;

    private final int priority;

    LogLevel(String name, int value, int priority) {
        this.name = name;
        this.value = value;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Compares a message level with this threshold: zero or more means a message at the given
     * level passes this threshold, e.g. WARN.compare(ERROR) >= 0 but WARN.compare(INFO) < 0.
     *
     * @param level level of the message
     * @return difference of the two levels
     */
    public int compare(LogLevel level) {
        return level.value - value;
    }

    /**
     * Looks a level up by its name, ignoring case.
     *
     * @param name level name such as "debug"
     * @param fallback level returned for an empty or unknown name
     * @return the level
     */
    public static LogLevel fromName(String name, LogLevel fallback) {
        if (name != null) {
            for (LogLevel level : values()) {
                if (level.name.equalsIgnoreCase(name)) {
                    return level;
                }
            }
        }
        return fallback;
    }
}
