/*
 * Builds a lookup table from each lifecycle event's ordinal to a small int, so a switch can branch
 * on events by number.
 */
package com.huawei.appgallery.videokit.api;

import androidx.lifecycle.Lifecycle;

public final class LifecycleEventSwitchMap {
    // maps lifecycle events to switch branch indices
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];

    static {
        // ON_PAUSE gives 1, ON_RESUME 2 and ON_DESTROY 3; every other event keeps the array's
        // default 0.
        $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_PAUSE.ordinal()] = 1;
        $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
    }
}
