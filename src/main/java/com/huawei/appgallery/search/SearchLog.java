/*
 * Provides one shared logger instance tagged Search, built only through LOG.
 */
package com.huawei.appgallery.search;

import com.tortetia.litegames.Logger;

public class SearchLog extends Logger {
    public static final SearchLog LOG = new SearchLog();

    private SearchLog() {
        super("Search", 1);
    }
}
