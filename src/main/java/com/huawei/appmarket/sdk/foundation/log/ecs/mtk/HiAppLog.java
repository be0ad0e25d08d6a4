/*
 * Static logging facade over Logger. Loading the class registers an instance with LogWrapper, and
 * its instance methods forward to the static ones. init installs a HiAppLogger if none is set,
 * then either points file output at path plus file name with DEBUG level, or sets level NONE when
 * the path is null. The static i/d/w/e methods each build one message through
 * Logger.beginX(tag).p(...).end(). The tag prefix and file name are mutable statics, so they must
 * be set through init before later messages use them.
 */
package com.huawei.appmarket.sdk.foundation.log.ecs.mtk;

import android.util.Log;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.HiAppLogger;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.LogLevel;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.Logger;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.wrapper.LogWrapper;

public class HiAppLog implements LogWrapper.ILogWrapperImp {
    private static String LOG_FILENAME = "appstore.txt";
    static String TAG_PREFIX = "HiApp";
    private static final String VER = "1.1";
    private static HiAppLog instance = new HiAppLog();

    static {
        // This works because instance is assigned on the line above, before this static block
        // runs, so the wrapper receives a non-null object.
        LogWrapper.init(instance);
    }

    public HiAppLog() {
    }

    public static boolean isDebug() {
        return Logger.isDebug();
    }

    /**
     * Installs a HiAppLogger first when no logger is set, just as init does, before the debug flag
     * is applied.
     */
    public static void setDebug(boolean debug) {
        if (null == Logger.getLogger()) {
            Logger.setLogger(new HiAppLogger());
        }
        Logger.setDebug(debug);
    }

    /**
     * Both fields are assigned before delegating, because init(logPath) reads LOG_FILENAME and
     * TAG_PREFIX.
     */
    public static void init(String logPath, String tagPrefix, String fileName) {
        TAG_PREFIX = tagPrefix;
        LOG_FILENAME = fileName;
        init(logPath);
    }

    public static void init(String logPath, String tagPrefix) {
        TAG_PREFIX = tagPrefix;
        init(logPath);
    }

    public static void init(String logPath) {
        if (Logger.getLogger() == null) {
            Logger.setLogger(new HiAppLogger());
        }

        if (null != logPath) {
            // No separator is inserted, so the path must already end with one: "/data/logs/" gives
            // "/data/logs/appstore.txt" with the default name.
            Logger.setLogFile(logPath + LOG_FILENAME);
            Logger.setLogLevel(LogLevel.DEBUG);

            Log.i(TAG_PREFIX, TAG_PREFIX + " init sdk version:" + VER);
        } else {
            Logger.setLogLevel(LogLevel.NONE);
            Log.w(TAG_PREFIX, TAG_PREFIX + " init sdk version:" + VER + ", logPath is null");
        }

    }

    public static void i(String tag, String msg) {
        Logger.beginInfo(tag).p(msg).end();
    }

    public static void d(String tag, String msg) {
        Logger.beginDebug(tag).p(msg).end();
    }

    /**
     * Forwards to d only while Logger reports debug mode; otherwise the message is dropped.
     */
    public static void dLimit(String tag, String msg) {
        if (isDebug()) {
            d(tag, msg);
        }

    }

    public static void w(String tag, String msg) {
        Logger.beginWarn(tag).p(msg).end();
    }

    public static void e(String tag, String msg) {
        Logger.beginError(tag).p(msg).end();
    }

    public static void e(String tag, String msg, Throwable t) {
        Logger.beginError(tag).p(msg).p(t).end();
    }

    public void loge(Throwable t) {
        Logger.beginError().p(t).end();
    }

    public String getTagPrefix() {
        return TAG_PREFIX;
    }

    /**
     * The tag goes into the message body through p rather than becoming the logger's tag.
     */
    public <T> void logi(String tag, T msg) {
        Logger.beginInfo().p(tag).p(msg).end();
    }

    public void logi(String msg) {
        Logger.beginInfo().p(msg).end();
    }

    public void logd(String tag, String msg) {
        d(tag, msg);
    }

    public void loge(String tag, String msg) {
        e(tag, msg);
    }

    public void loge(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public void logw(String tag, String msg) {
        w(tag, msg);
    }
}
