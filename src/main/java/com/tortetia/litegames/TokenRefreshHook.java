package com.tortetia.litegames;

/**
 * Hook that the host gives through its config, for loads refused because of the token.
 */
public interface TokenRefreshHook {
    /**
     * @return whether the host can refresh the token, so that the refused load may be retried
     */
    boolean canRetry();
}
