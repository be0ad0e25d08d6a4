/*
 * Holds one resource id, assigned in a static block, so reads of it are not inlined as constants.
 */
package com.tortetia.litegames;

public final class ResourceIdHolder3 {
    public static final int resourceId;

    static {
        resourceId = 2131230834;
    }
}
