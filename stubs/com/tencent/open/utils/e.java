// Stand-in for the QQ SDK's global context holder (obfuscated name e): the application context the
// SDK was created with (Tencent.createInstance), or null before.
package com.tencent.open.utils;

import android.content.Context;

public final class e {
    private static volatile Context context;

    private e() {
    }

    public static Context a() {
        return context;
    }

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
