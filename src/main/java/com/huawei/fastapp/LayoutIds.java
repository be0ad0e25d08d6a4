/*
 * Exposes one int constant, a, set once in the static block.
 */
package com.huawei.fastapp;

public final class LayoutIds {

    public static final int a;

    static {
        a = 2131492939;
    }
}
