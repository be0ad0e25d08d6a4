package com.huawei.flexiblelayout.jslite;

/**
 * resource
 */
public final class R {
    private R() {
    }
}
