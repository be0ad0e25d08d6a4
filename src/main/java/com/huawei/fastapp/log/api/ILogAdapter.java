package com.huawei.fastapp.log.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ILogAdapter
 */
public interface ILogAdapter {

    /**
     * print log
     *
     * @param aLevel level
     * @param aTag tag
     * @param aMessage message
     * @param aClazz aClazz
     * @param aThrowable aThrowable
     */
    void print(int aLevel, @NonNull String aTag, @NonNull String aMessage, @NonNull String aClazz, @Nullable Throwable aThrowable);

    /**
     * print log
     *
     * @param aLevel level
     * @param aTag tag
     * @param aMessage message
     * @param aClazz aClazz
     * @param aThrowable aThrowable
     */
    void printF(int aLevel, @NonNull String aTag, @NonNull String aMessage, @NonNull String aClazz, @Nullable Throwable aThrowable);

    /**
     * Same as the five-argument print, without the class name argument.
     */
    void print(int aLevel, @NonNull String aTag, @NonNull String aMessage, @Nullable Throwable aThrowable);

    /**
     * Same as the five-argument printF, without the class name argument.
     */
    void printF(int aLevel, @NonNull String aTag, @NonNull String aMessage, @Nullable Throwable aThrowable);
}
