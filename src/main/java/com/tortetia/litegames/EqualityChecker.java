package com.tortetia.litegames;

/**
 * 判断两个数据是否相同
 */
public interface EqualityChecker<T> {
    /**
     * 比较
     *
     * @param left     第一个数据
     * @param right 第二个数据
     */
    boolean compare(T left, T right);
}
