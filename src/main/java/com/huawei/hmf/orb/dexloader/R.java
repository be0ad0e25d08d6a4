package com.huawei.hmf.orb.dexloader;

/**
 * R class.
 */
public final class R {
    private R() {
    }
}
