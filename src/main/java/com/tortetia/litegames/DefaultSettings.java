package com.tortetia.litegames;

/**
 * Singleton instance of {@link KeyedCache}.
 *
 */
public class DefaultSettings extends KeyedCache {
    private static DefaultSettings instance = new DefaultSettings();

    /**
     * get singleton instance.
     *
     * @return DefaultSettings singleton
     */
    public static DefaultSettings getInstance() {
        return instance;
    }
}
