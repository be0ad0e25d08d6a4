package com.huawei.fastapp;

/**
 * Assigned in a static block, so this is not a compile-time constant.
 */
public final class LayoutIds {

    public static final int id_2131492939;

    static {
        id_2131492939 = 2131492939;
    }
}
