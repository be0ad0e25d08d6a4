package com.huawei.appgallery.packagemanager.api.bean;

/**
 * Install task priority definition.
 */
public enum TaskPriority {
    /**
     * Both request builders default to NORMAL when no priority is set.
     */
    IMPORTANCE,
    NORMAL,
    UNCONCERN
}
