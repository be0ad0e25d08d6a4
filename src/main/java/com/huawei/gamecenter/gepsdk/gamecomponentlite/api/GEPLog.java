/*
 * Routes static log calls to Logger4 by level and acts as the LogFacade logger. Its instance
 * methods either delegate to those statics or log under the shared GepSdkInitializer.tag.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.api;

import com.tortetia.litegames.GepSdkInitializer;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.LogFacade;

/**
 * Static logging facade. Its instance is registered with LogFacade when the class first
 * loads, i.e. on the first call to any member.
 */
public class GEPLog implements LogFacade.Logger {

    private static final GEPLog INSTANCE = new GEPLog();

    static {
        LogFacade.setLogger(INSTANCE);
    }

    public static void d(String tag, String msg) {
        Logger4.debug(tag, msg);
    }

    /**
     * Logs only when Logger4 reports debug mode. d always builds the entry.
     */
    public static void dLimit(String tag, String msg) {
        // Guards on Logger4.isDebugEnabled, so nothing is passed to Logger4 outside debug mode.
        if (isDebug()) {
            d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Logger4.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger4.error(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Logger4.info(tag, msg);
    }

    public static boolean isDebug() {
        return Logger4.isDebugEnabled();
    }

    public static void w(String tag, String msg) {
        Logger4.warn(tag, msg);
    }

    @Override
    public String getTagPrefix() {
        // Read from GepSdkInitializer on every call, so a change to the tag shows up at once.
        return GepSdkInitializer.tag;
    }

    @Override
    public void loge(Throwable throwable) {
        // Logs only the throwable, with an empty message, under the shared tag.
        Logger4.error(GepSdkInitializer.tag, "", throwable);
    }

    public void logd(String tag, String msg) {
        d(tag, msg);
    }

    @Override
    public void logw(String tag, String msg) {
        w(tag, msg);
    }

    @Override
    public void logi(String msg) {
        // The shared tag is used because this overload receives no tag from the caller.
        Logger4.info(GepSdkInitializer.tag, msg);
    }

    public <T> void logi(String tag, T msg) {
        // The caller's tag is put in front of the text, not used as the log tag. Example:
        // logi("Net:", 5) logs "Net:5" under GepSdkInitializer.tag, and a null msg appears as
        // "null".
        Logger4.info(GepSdkInitializer.tag, tag + msg);
    }

    public void loge(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    @Override
    public void loge(String tag, String msg) {
        e(tag, msg);
    }
}
