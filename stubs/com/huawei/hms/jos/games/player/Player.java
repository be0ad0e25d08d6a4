// Stand-in for the HMS game kit's Player: the signed-in player (here the device-local account).
// No game server signs it, so it carries no signature.
package com.huawei.hms.jos.games.player;

import android.net.Uri;

public class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getLevel() {
        return 0;
    }

    public Uri getIconImageUri() {
        return Uri.EMPTY;
    }

    public Uri getHiResImageUri() {
        return Uri.EMPTY;
    }

    /** The game server's signature of the player; none here. */
    public String getPlayerSign() {
        return null;
    }

    public String getSignTs() {
        return null;
    }
}
