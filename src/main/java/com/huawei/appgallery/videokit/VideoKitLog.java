package com.huawei.appgallery.videokit;

import com.tortetia.litegames.v47;

/**
 * The single shared logger; the private constructor keeps LOG the only instance.
 */
public class VideoKitLog extends v47 {
    public static final VideoKitLog LOG = new VideoKitLog();

    private VideoKitLog() {
        super("VideoKit", 1);
    }
}
