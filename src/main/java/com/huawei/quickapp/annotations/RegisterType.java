package com.huawei.quickapp.annotations;

/**
 * Declaration order fixes ordinal(): BATCH is 0 and DEFAULT is 1. Reordering the constants changes
 * ordinal-based comparisons.
 */
public enum RegisterType {
    /**
     * For register component or module like a batch group.
     */
    BATCH,
    /**
     * Using in the global policy.
     */
    DEFAULT
}
