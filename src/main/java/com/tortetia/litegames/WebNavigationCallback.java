package com.tortetia.litegames;

/**
 * Lets the web page's helpers (JS objects, load policies) steer the page that holds them.
 */
public interface WebNavigationCallback {
    /**
     * Loads the url in the page.
     */
    void setUrl(String url);

    /**
     * Goes back, as the back key does.
     */
    void goBackNavigation();

    /**
     * Loads the current page again.
     */
    void reload();

    /**
     * The url the page was opened with.
     */
    String getUrl();

    /**
     * The data the page was opened with, as the JSON text its holder gives.
     */
    String getRequestData();
}
