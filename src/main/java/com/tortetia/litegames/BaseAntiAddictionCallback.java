/*
 * Base for anti-addiction callbacks that carry the id of the player they serve, exposed read-only
 * through getPlayerId.
 */
package com.tortetia.litegames;

import com.huawei.hms.jos.AntiAddictionCallback;

public abstract class BaseAntiAddictionCallback implements AntiAddictionCallback {
    private final String playerId;

    public BaseAntiAddictionCallback(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
