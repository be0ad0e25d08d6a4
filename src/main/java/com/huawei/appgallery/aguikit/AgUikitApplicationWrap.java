/*
 * A lazily built singleton holding the Context that AppContextHolder2 returns on the first
 * getInstance() call. The lock makes concurrent first calls create a single instance, but the
 * public constructor can still make separate ones.
 */
package com.huawei.appgallery.aguikit;

import android.content.Context;

import com.tortetia.litegames.AppContextHolder2;

public class AgUikitApplicationWrap {
    private final Context context;
    private static volatile AgUikitApplicationWrap instance;
    private static final Object lock = new Object();

    public AgUikitApplicationWrap(Context context) {
        this.context = context;
    }

    public static AgUikitApplicationWrap getInstance() {
        synchronized (lock) {
            if (instance == null) {
                // The context is captured once, so later values from AppContextHolder2 are not
                // seen.
                Context context = AppContextHolder2.getContext();
                instance = new AgUikitApplicationWrap(context);
            }
            return instance;
        }
    }

    public Context getContext() {
        return context;
    }
}
