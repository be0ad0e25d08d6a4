package com.huawei.hms.game.aglite;

public final class R {
    private R() {
    }
}
