package com.tortetia.litegames;

import android.content.Context;

/**
 * Network settings entry of the error pages: always available, and launch opens the system
 * wireless settings.
 */
public class LiteGamesApiImpl implements LiteGamesApi {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void launch(Context context) {
        NetConfigUtils.openWirelessSettings(context);
    }
}
