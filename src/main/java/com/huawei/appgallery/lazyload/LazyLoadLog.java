package com.huawei.appgallery.lazyload;

import com.tortetia.litegames.ModuleLog;

/**
 * Module logger shared by the lazy-load classes, tagged "LazyLoad".
 */
class LazyLoadLog extends ModuleLog {
    public static final LazyLoadLog instance = new LazyLoadLog();

    private LazyLoadLog() {
        super("LazyLoad", 1);
    }

}
