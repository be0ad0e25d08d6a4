package com.huawei.fastapp.core;

public final class StringResIds {
    public static final int ID;

    static {
        // Assigned in a static block, so ID is never inlined as a compile-time constant.
        ID = 2132017570;
    }
}
