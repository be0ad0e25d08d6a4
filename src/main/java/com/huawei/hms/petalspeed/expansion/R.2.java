package com.huawei.hms.petalspeed.expansion;

/**
 * class R
 */
public final class R {
    private R() {
    }
}
