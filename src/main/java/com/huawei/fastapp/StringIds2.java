/*
 * Exposes one int constant, a, set once in the static block.
 */
package com.huawei.fastapp;

public final class StringIds2 {

    public static final int a;

    static {
        a = 2131689483;
    }
}
