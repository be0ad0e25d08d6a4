package com.huawei.appgallery.base.simopt;

/**
 * The simopt switch: when on, a Harmony device reports api version 0. Nothing on this build turns
 * it on, so it stays off, the normal case in which the device's own api version is kept.
 */
public final class SimOptSwitch {
    private SimOptSwitch() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
