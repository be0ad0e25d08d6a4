/*
 * A single shared logger with the tag PageReplace; the private constructor keeps LOG the only
 * instance.
 */
package com.huawei.appgallery.foundation.util;

import com.tortetia.litegames.Logger;

public class PageReplaceLog extends Logger {

    public static final PageReplaceLog LOG = new PageReplaceLog();

    private PageReplaceLog() {
        super("PageReplace", 1);
    }

}
