// Stand-in for HMS Core's ContextHolder: the application context that the app hands in.
package com.huawei.hms.framework.common;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context appContext;

    private ContextHolder() {
    }

    public static void setAppContext(Context context) {
        appContext = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
