// Stand-in for the HMS game kit's Games: gives the player and phone-check clients. No game server
// can be reached here; see PlayersClient and MobileClient.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class Games {
    private Games() {
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new LocalPlayersClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity, String appId) {
        return new LocalPlayersClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId authHuaweiId) {
        return new LocalPlayersClient(activity);
    }

    public static MobileClient getMobileClient(Activity activity) {
        return new LocalMobileClient();
    }
}
