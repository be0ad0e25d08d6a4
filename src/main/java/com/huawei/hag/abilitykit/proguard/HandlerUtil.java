/*
 * Starts one background HandlerThread when the class is first loaded and exposes a static Handler
 * that posts work to its looper.
 */
package com.huawei.hag.abilitykit.proguard;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 提供线程的生成获取
 */
public class HandlerUtil {

    public static Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("FaHandlerThreadUtil");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
