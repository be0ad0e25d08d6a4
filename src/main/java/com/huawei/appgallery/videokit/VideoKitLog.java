/*
 * Holds one shared logger, tagged VideoKit, reached through LOG; the constructor is private.
 */
package com.huawei.appgallery.videokit;

import com.tortetia.litegames.Logger;

public class VideoKitLog extends Logger {
    public static final VideoKitLog LOG = new VideoKitLog();

    private VideoKitLog() {
        super("VideoKit", 1);
    }
}
