/*
 * Throws an AssertionError carrying the message when the given flag is false.
 */
package com.cocos.loopj.android.http;

class Assertions {
    public static void assertTrue(boolean flag, String message) {
        if (!flag) {
            throw new AssertionError(message);
        }
    }
}
