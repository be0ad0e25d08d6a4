package com.huawei.fastapp.log;

/**
 * R NOT USE
 *
 */
public final class R {
    private R() {
    }
}
