package com.huawei.appgallery.agd.common.gcd;

/**
 * Priority of a concurrent block; a higher value runs first.
 */
public enum DispatchPriority {
    NORMAL(0),

    HIGH(1);

    private final int value;

    DispatchPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
