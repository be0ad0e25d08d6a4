package com.tortetia.litegames;

/**
 * Shared Config Manager
 */
public class SharedConfigManager {
    private static SharedConfigManager instance;

    private ConfigBuilder config;

    /**
     * Get instance.
     *
     * @return SharedConfigManager instance
     */
    public static synchronized SharedConfigManager getInstance() {
        // Synchronization ensures that the lazy creation makes only one instance.
        if (instance == null) {
            instance = new SharedConfigManager();
        }
        return instance;
    }

    /**
     * Get configuration
     *
     * @return ConfigBuilder
     */
    public ConfigBuilder getConfig() {
        // Null until setConfig or ConfigBuilder.apply has run.
        return config;
    }

    /**
     * Makes the configuration ready for its readers: without an applied one, an empty
     * configuration (value 0) is set, so getConfig never gives null afterwards.
     */
    public synchronized void init() {
        if (config == null) {
            config = new ConfigBuilder();
        }
        AppLogger2.logInfo("SharedConfigManager", "shared config ready");
    }

    public void clearConfig() {
        EmptyUtil.doNothing();
    }

    /**
     * Set configuration
     */
    public void setConfig(ConfigBuilder config) {
        this.config = config;
    }

    /**
     * Config builder
     */
    public static final class ConfigBuilder {
        private long value;

        /**
         * Apply the config
         *
         * @return config
         */
        public SharedConfigManager apply() {
            // apply stores this builder itself, so later withValue calls change the shared config.
            // The value defaults to 0.
            SharedConfigManager configManager = SharedConfigManager.getInstance();
            configManager.setConfig(this);
            return configManager;
        }

        /**
         * Get the value.
         *
         * @return long
         */
        public long getValue() {
            return value;
        }

        /**
         * Set the value.
         *
         * @param value long value
         * @return ConfigBuilder
         */
        public ConfigBuilder withValue(long value) {
            this.value = value;
            return this;
        }
    }
}
