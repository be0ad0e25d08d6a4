/*
 * A single process-wide holder of six strings, created when the class loads. toConfig copies five
 * of them into a new CardKey and applyConfig reads the same five back, so the two calls
 * round-trip. The tag field is left out of both, and getTag is its only accessor.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

/**
 * Singleton holder for configuration values, which can be copied to and
 * applied from a CardKey.
 */
public final class ConfigHolder {
    private String token = null;
    private String secret = null;
    private String account = null;
    /**
     * Defaults to the literal text "null", not a null reference, and applyConfig puts that text
     * back whenever the incoming status is empty or null.
     */
    private String region = "null";
    private String channel = null;
    private String tag = null;
    private static final ConfigHolder instance = new ConfigHolder();

    private ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        return instance;
    }

    public CardKey toConfig() {
        CardKey config = new CardKey();
        config.id = account;
        config.alias = token;
        config.name = secret;
        config.status = region;
        config.source = channel;
        return config;
    }

    public String getTag(){

        return tag;
    }

    /**
     * Field names cross over: id goes to account, alias to token, and name to secret.
     */
    public void applyConfig(CardKey param) {
        account = param.id;
        token = param.alias;
        secret = param.name;
        region = !TextUtils.isEmpty(param.status) ? param.status : "null";
        channel = param.source;
    }
}
