package com.huawei.appgallery.serverreqkit.api;

/**
 * Server address lookup that the module hands to other modules.
 */
public interface IServerAddrManager {
    /**
     * @param key server address key, such as the store server's
     * @return the address kept for the key, for the current site
     */
    String getAddr(String key);
}
