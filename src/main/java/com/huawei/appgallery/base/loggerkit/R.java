package com.huawei.appgallery.base.loggerkit;

/**
 * Loggerkit module R.
 *
 */

public final class R {
    private R() {
    }
}
