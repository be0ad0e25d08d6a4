package com.huawei.appgallery.search;

import com.huawei.appgallery.log.LogAdaptor;

public class SearchLog extends LogAdaptor {
    /**
     * The only instance, since the constructor below is private.
     */
    public static final SearchLog LOG = new SearchLog();

    private SearchLog() {
        super("Search", 1);
    }
}
