/*
 * Wraps a single action with no arguments and no result.
 */
package com.tortetia.litegames;

/**
 *  将操作封装为一个{@link #call()}方法
 */
public interface Task2 {
    void call();
}
