/*
 * No-op launcher: launchQuickGame accepts any game id and does nothing.
 */
package com.tortetia.litegames;

public class EmptyQuickGameLauncher implements PlayGameApi {
    @Override
    public void launchQuickGame(String gameId) {
    }
}
