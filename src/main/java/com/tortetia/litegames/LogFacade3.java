package com.tortetia.litegames;

import java.text.MessageFormat;

public class LogFacade3 {

    private static LogDelegate delegate = new LogDelegate();

    /**
     * 调试日志接口.
     *
     * @param tag     标签
     * @param message 日志信息
     * @param data    占位符内容
     */
    public static void debug(final String tag, final String message, final Object... data) {
        if (delegate != null) {
            delegate.logDebug(formatTag(tag), formatMessage(tag, message, data));
        }
    }

    /**
     * 错误日志接口.
     *
     * @param tag     标签
     * @param message 日志信息
     * @param data    占位符内容
     */
    public static void error(final String tag, final String message, final Object... data) {
        if (delegate != null) {
            delegate.logError(formatTag(tag), formatMessage(tag, message, data), null);
        }
    }

    private static String formatMessage(final String tag, final String message, final Object... data) {
        String result;
        try {
            result = MessageFormat.format(message, data);
        } catch (Throwable e) {
            result = "log error : " + e.getMessage();
            result = "return default";
        }
        return result;
    }

    /**
     * 格式化tag.
     */
    private static String formatTag(final String tag) {
        return "" + tag;
    }

    /**
     * 信息日志接口.
     *
     * @param tag     标签
     * @param message 日志信息
     * @param data    占位符内容
     */
    public static void info(final String tag, final String message, final Object... data) {
        if (delegate != null) {
            delegate.logInfo(formatTag(tag), formatMessage(tag, message, data));
        }
    }

    /*
     * 设置日志打印delegate.
     */
    public static void setDelegate(final LogDelegate delegateP) {
        if (delegateP != null) {
            delegate = delegateP;
        }
    }

    /**
     * 警告日志接口.
     *
     * @param tag     标签
     * @param message 日志信息
     * @param data    占位符内容
     */
    public static void warn(final String tag, final String message, final Object... data) {
        if (delegate != null) {
            delegate.logWarning(formatTag(tag), formatMessage(tag, message, data));
        }
    }
}
