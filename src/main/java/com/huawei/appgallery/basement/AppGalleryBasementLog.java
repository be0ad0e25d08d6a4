package com.huawei.appgallery.basement;

import com.tortetia.litegames.Logger;

public class AppGalleryBasementLog extends Logger {

    /**
     * The single shared logger of the basement module, tagged "AppGalleryBasement".
     */
    public static final AppGalleryBasementLog LOG = new AppGalleryBasementLog();

    private AppGalleryBasementLog() {
        super("AppGalleryBasement", 1);
    }
}
