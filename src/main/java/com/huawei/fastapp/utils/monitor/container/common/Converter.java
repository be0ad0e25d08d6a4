package com.huawei.fastapp.utils.monitor.container.common;

/**
 * 基础的转换
 *
 * @param <F> 原来的类型
 * @param <T> 转换后的类型
 */
public interface Converter<F, T> {
    /**
     * 转换
     *
     * @param from 原来的类型
     * @return 转换后的类型
     */
    T convert(F from);
}
