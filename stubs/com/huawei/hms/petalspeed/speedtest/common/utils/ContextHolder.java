// Stand-in for the speed-test SDK's ContextHolder: the context that the app hands in.
package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void setContext(Context ctx) {
        context = ctx == null || ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
