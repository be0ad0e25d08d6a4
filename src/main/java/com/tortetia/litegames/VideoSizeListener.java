/*
 * Video size change listener for the IMediaPlayer interface; it keeps its owning
 * WisePlayerMediaPlayer in host.
 */
package com.tortetia.litegames;

import com.huawei.wiseplayerimp.IMediaPlayer;

public final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    public final WisePlayerMediaPlayer host;

    public VideoSizeListener(WisePlayerMediaPlayer wisePlayerMediaPlayer) {
        this.host = wisePlayerMediaPlayer;
    }
}
