package com.tortetia.litegames;

/**
 * Holds the configured provider, with a default used when none is set.
 */
public class MediaPlayerHolder {
    private static PromptProvider player = null;
    private static PromptProvider defaultPlayer = new NoOpPromptProvider();

    /**
     * Returns the configured provider, or the default one when none is set.
     * @return provider
     */
    public static PromptProvider getPlayer() {
        // Never returns null; without a configured provider the NoOpPromptProvider default is
        // used.
        if (player != null) {
            return player;
        }
        return defaultPlayer;
    }
}
