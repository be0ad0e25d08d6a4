package com.huawei.fastapp.core;

public final class StringResIds {
    public static final int stringResId;

    static {
        // Assigned in a static block, so stringResId is never inlined as a compile-time constant.
        stringResId = 2132017570;
    }
}
