package com.tortetia.litegames;

/**
 * Told the outcome of a {@link TrustVerifier}'s check.
 */
public interface TrustCallback {
    void onResult(boolean trusted);
}
