package com.huawei.appgallery.agreement.api;

/**
 * Called once the host has checked whether the protocol may be shown.
 */
public interface IProtocolInterceptor {
    /**
     * @param flag 1 stops the protocol from being shown, any other value lets it go on
     * @param signingEntity 1 mainland center, 2 second-level agent center, 3 AspiegelSe center,
     *         0 unknown
     */
    void afterIntercept(int flag, int signingEntity);
}
