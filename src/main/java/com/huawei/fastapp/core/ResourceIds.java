/*
 * Holds one integer constant, assigned once when the class loads.
 */
package com.huawei.fastapp.core;

public final class ResourceIds {
    // Style resource id
    public static final int resourceId;

    static {
        // Assigning here rather than at declaration keeps callers from inlining the value.
        resourceId = 2132017573;
    }
}
