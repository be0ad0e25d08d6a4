package com.tortetia.litegames;

/**
 * The network-less zone's online page.
 */
public final class NetworkLessManager {
    private static final NetworkLessManager INSTANCE = new NetworkLessManager();

    private NetworkLessManager() {
    }

    public static NetworkLessManager getInstance() {
        return INSTANCE;
    }

    /**
     * Brings the zone's games up to the download queue's states, which may have changed while the
     * page was away, and has the cache card show them.
     */
    public void onOnlinePageSelected() {
        NetworkLessDataManager.getInstance().refreshCardData(() -> NetworkLessDataManager.getInstance().notifyDataChanged());
    }
}
