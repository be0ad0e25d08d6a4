package com.tortetia.litegames;

import android.content.Context;

/**
 * BooleanResourceUtils
 */
public class BooleanResourceUtils {
    /**
     * readBooleanFlag
     *
     * @param context context used to read the resource
     * @return the boolean resource value, false if context is null
     */
    public static boolean readBooleanFlag(Context context) {
        // A null context yields false instead of reading the resource.
        if (context == null) {
            return false;
        }
        return context.getResources().getBoolean(ResourceIdHolder2.resourceId);
    }
}
