/*
 * Holds the battle_log_time_text view id, assigned once in the static initializer.
 */
package com.tortetia.litegames;

public final class ResourceIds38 {
    public static final int resourceId;

    static {
        resourceId = (R.id.battle_log_time_text);
    }
}
