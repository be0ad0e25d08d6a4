package com.tortetia.litegames;

/**
 * Result of a site (GRS) address lookup started through {@link SiteManager}.
 */
public interface GrsCallback {
    /**
     * The site addresses were resolved.
     */
    void onSuccess();

    /**
     * The lookup failed with the given code.
     */
    void onFailed(int code);
}
