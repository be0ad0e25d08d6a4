/*
 * Eagerly created singleton holding one shared FastAppHost that callers set and read; getConfig
 * returns null until setConfig runs.
 */
package com.tortetia.litegames;

public class ConfigHolder2 {
    private static ConfigHolder2 instance = new ConfigHolder2();
    private FastAppHost config;

    private ConfigHolder2()  {}

    public static ConfigHolder2 getInstance()  {
        return instance;
    }

    public FastAppHost getConfig() {
        return config;
    }

    public void setConfig(FastAppHost config) {
        this.config = config;
    }
}
