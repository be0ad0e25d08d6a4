package com.huawei.appgallery.common.media;

import com.tortetia.litegames.Logger;

/**
 * Module logger of the media pickers, tagged "Media".
 */
public class MediaLog extends Logger {
    public static final MediaLog LOG = new MediaLog();

    private MediaLog() {
        super("Media", 1);
    }
}
