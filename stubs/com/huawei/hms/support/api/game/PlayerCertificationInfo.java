// Stand-in for HMS Core's PlayerCertificationInfo: whether the player is a verified adult (1) or
// not known to be one (0).
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;

public class PlayerCertificationInfo extends Result {
    private final int adult;

    public PlayerCertificationInfo(int adult) {
        this.adult = adult;
    }

    public int hasAdault() {
        return adult;
    }
}
