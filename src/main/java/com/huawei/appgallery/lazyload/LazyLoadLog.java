/*
 * Single shared logger that tags lazy-loading messages with the LazyLoad name.
 */
package com.huawei.appgallery.lazyload;

import com.tortetia.litegames.Logger;

class LazyLoadLog extends Logger {
    public static final LazyLoadLog instance = new LazyLoadLog();

    private LazyLoadLog() {
        super("LazyLoad", 1);
    }

}
