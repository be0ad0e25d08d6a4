package com.huawei.quickcard.cardmanager.http;

import java.util.HashMap;
import java.util.Map;

/**
 * ServerConfigUtil, used to set server config and get post headers or postParams from config.
 */
public class ServerConfigUtil {
    /**
     * One config for the whole process. While it is null, both getters return a new empty map.
     */
    private static ServerConfig config;

    /**
     * Get post headers map.
     *
     * @return the post headers
     */
    public static Map<String,String> getPostHeaders() {
        // With a config set, this returns the config's own map as is. The empty default is only
        // used when no config is set.
        Map<String,String> headers = new HashMap<>();
        if (config != null) {
            headers = config.getPostHeaders();
        }
        return headers;
    }

    /**
     * Get postParams for new card.
     *
     * @return postParams
     */
    public static Map<String,String> getPostParamsForNewCard() {
        // Same rule as getPostHeaders: a new empty map without a config, and otherwise the map
        // from the config.
        Map<String,String> postParams = new HashMap<>();
        if (config != null) {
            postParams = config.getPostParamsForNewCard();
        }
        return postParams;
    }

    /**
     * set server config.
     *
     * @param config the ServerConfig
     */
    public static void setServerConfig(ServerConfig config) {
        // Passing null brings back the empty-map defaults.
        ServerConfigUtil.config = config;
    }
}
