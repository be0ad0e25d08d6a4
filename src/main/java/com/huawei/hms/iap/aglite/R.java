package com.huawei.hms.iap.aglite;

public final class R {
    private R() {
    }
}
