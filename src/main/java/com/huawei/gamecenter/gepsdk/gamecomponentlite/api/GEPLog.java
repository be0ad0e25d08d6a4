package com.huawei.gamecenter.gepsdk.gamecomponentlite.api;

import com.tortetia.litegames.GepSdkInitializer;
import com.tortetia.litegames.LogBuilder;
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
        LogBuilder.debug(tag).append(msg).print();
    }

    /**
     * Logs only when LogBuilder reports debug mode. d always builds the entry.
     */
    public static void dLimit(String tag, String msg) {
        if (isDebug()) {
            d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        LogBuilder.error(tag).append(msg).print();
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogBuilder.error(tag).append(msg).throwable(tr).print();
    }

    public static void i(String tag, String msg) {
        LogBuilder.info(tag).append(msg).print();
    }

    public static boolean isDebug() {
        return LogBuilder.isDebug();
    }

    public static void w(String tag, String msg) {
        LogBuilder.warn(tag).append(msg).print();
    }

    @Override
    public String getTagPrefix() {
        // The tag prefix comes from GepSdkInitializer.tag.
        return GepSdkInitializer.tag;
    }

    @Override
    public void loge(Throwable throwable) {
        LogBuilder.error().throwable(throwable).print();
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
        LogBuilder.info().append(msg).print();
    }

    /**
     * The tag is appended to the message text rather than used as the log tag.
     */
    public <T> void logi(String tag, T msg) {
        LogBuilder.info().append(tag).append(msg).print();
    }

    public void loge(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    @Override
    public void loge(String tag, String msg) {
        e(tag, msg);
    }
}
