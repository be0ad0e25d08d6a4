/*
 * Callback that takes two typed arguments and returns nothing.
 */
package com.tortetia.litegames;

@FunctionalInterface
public interface BiAction<T1, T2> {

    /**
     * 执行操作
     */
    void apply(T1 t1, T2 t2);
}
