package com.tortetia.litegames;

/**
 * 提供单个值的接口
 *
 * @param <T> 值类型
 */
public interface ValueSupplier2<T> {

    /**
     * 提供单个值
     *
     * @return 值
     */
    T get();
}
