package com.huawei.fastapp;

/**
 * Assigned in a static block, so this is not a compile-time constant.
 */
public final class StringIds2 {

    public static final int id_2131689483;

    static {
        id_2131689483 = 2131689483;
    }
}
