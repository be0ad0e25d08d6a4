/*
 * Caches whether the app is built debuggable; isDebuggable reports false until initDebugFlag has
 * read the application flags.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugModeChecker {

    private static boolean debuggable;

    public static void initDebugFlag(Context context) {
        int flags = context.getApplicationInfo().flags;
        debuggable = (flags & ApplicationInfo.FLAG_DEBUGGABLE) !=0;
    }

    public static boolean isDebuggable(){
        return debuggable;
    }
}
