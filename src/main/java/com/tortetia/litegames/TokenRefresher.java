package com.tortetia.litegames;

/**
 *
 * A handler used to refresh tokens
 */
public interface TokenRefresher {
    /**
     * Refreshes the token for the given app ID.
     */
    void refreshToken(String appId);
}
