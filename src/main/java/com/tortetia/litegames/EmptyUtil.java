/*
 * Provides a static no-op method for places that need an empty implementation.
 */
package com.tortetia.litegames;

public class EmptyUtil {
    /**
     * 空函数方法，用于空实现等
     *
     */
    public static void doNothing() {
        // nothing
    }
}
