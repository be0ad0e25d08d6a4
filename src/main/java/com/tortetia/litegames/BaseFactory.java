package com.tortetia.litegames;

/**
 * 返回工厂类
 *
 */
public abstract class BaseFactory<T extends Core> {

    /**
     * 获取方法
     *
     * @return T
     */
    public abstract T getItem();
}
