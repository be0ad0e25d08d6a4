package com.tortetia.litegames;

/**
 * Implemented by an activity that hosts list pages and keeps their data cached; a list page calls
 * release when it drops its own data, so the host frees the cached copy too.
 */
public interface PageCallback {
    void release();
}
