/*
 * Implements LiteGamesApi as permanently unavailable: isAvailable returns false and launch ignores
 * the context.
 */
package com.tortetia.litegames;

import android.content.Context;

public class NoOpStatusProvider implements LiteGamesApi {
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void launch(Context context) {
        return;
    }
}
