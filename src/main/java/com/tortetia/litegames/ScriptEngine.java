/*
 * Declares a script engine that reads and writes named properties, evaluates script text and calls
 * named functions with arguments. getTyped returns a property as a requested class, isClosed
 * reports whether the engine is closed, and setListener attaches a TypeCoercer.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ScriptEngine {

    /**
     * 获取执行引擎是否被关闭
     */
    boolean isClosed();

    /**
     * 读取指定名字的属性
     *
     * @param propertyName 属性名字
     */
    @Nullable
    Object get(@NonNull String propertyName);

    /**
     * 读取指定名字的属性，并返回指定类型
     */
    @Nullable
    <T> T getTyped(@NonNull String propertyName, Class<T> cls);

    /**
     * 设置属性
     *
     * @param propertyName 属性名字
     * @param value        属性的值
     */
    void set(@NonNull String propertyName, @Nullable Object value);

    /**
     * 执行脚本
     */
    @Nullable
    Object evaluate(@NonNull String script);

    /**
     * 执行函数
     */
    @Nullable
    Object callFunction(@NonNull String function, Object... arguments);

    /**
     * 设置监听器
     */
    void setListener(@Nullable TypeCoercer listener);
}
