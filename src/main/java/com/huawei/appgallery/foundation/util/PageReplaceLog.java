package com.huawei.appgallery.foundation.util;

import com.huawei.appgallery.log.LogAdaptor;

public class PageReplaceLog extends LogAdaptor {

    /**
     * Single shared logger with tag "PageReplace"; the private constructor prevents other
     * instances.
     */
    public static final PageReplaceLog LOG = new PageReplaceLog();

    private PageReplaceLog() {
        super("PageReplace", 1);
    }

}
