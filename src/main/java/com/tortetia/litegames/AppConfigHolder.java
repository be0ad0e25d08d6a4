/*
 * A lazily created, process-wide singleton that holds a card predicate and a settings
 * configuration.
 */
package com.tortetia.litegames;

public class AppConfigHolder {
    private static AppConfigHolder instance = null;
    private static final byte[] lock = new byte[0];
    private StringPredicate cardConfig = null;
    private SettingsConfig settingsConfig = null;

    private AppConfigHolder() {
    }

    public static AppConfigHolder getInstance() {
        // Both the null check and the creation run under the static lock, so concurrent first
        // calls still produce a single instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new AppConfigHolder();
            }
            return instance;
        }
    }

    public StringPredicate getCardConfig() {
        return this.cardConfig;
    }

    public SettingsConfig getSettingsConfig() {
        return this.settingsConfig;
    }
}
