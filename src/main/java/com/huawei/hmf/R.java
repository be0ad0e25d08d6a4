package com.huawei.hmf;

public final class R {

    /**
     * Prevent instantiation.
     */
    private R() {

    }
}
