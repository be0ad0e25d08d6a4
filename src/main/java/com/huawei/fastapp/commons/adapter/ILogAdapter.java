package com.huawei.fastapp.commons.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 日志打印接口
 */
public interface ILogAdapter {
    /**
     * 打印日志
     *
     * @param priority 日志级别
     * @param tag 日志tag
     * @param msg 日志内容
     * @param throwable 附加异常
     */
    void print(int priority, @NonNull String tag, @NonNull String msg,
        @Nullable Throwable throwable);

    /**
     * 打印日志
     *
     * @param priority 日志级别
     * @param tag 日志tag
     * @param format 日志内容
     * @param tr 附加异常
     */
    void printF(int priority, @NonNull String tag, @NonNull String format, @Nullable Throwable tr);

    /**
     * 打印日志
     *
     * @param priority 日志级别
     * @param packageName packageName
     * @param tag 日志tag
     * @param msg 日志内容
     * @param throwable 附加异常
     */
    void print(int priority, @NonNull String packageName, @NonNull String tag, @NonNull String msg,
        @Nullable Throwable throwable);

    /**
     * 打印日志
     *
     * @param priority 日志级别
     * @param packageName packageName
     * @param tag 日志tag
     * @param format 日志内容
     * @param tr 附加异常
     */
    void printF(int priority, @NonNull String packageName, @NonNull String tag, @NonNull String format,
        @Nullable Throwable tr);
}
