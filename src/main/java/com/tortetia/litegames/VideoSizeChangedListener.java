/*
 * Adapts the media player's video size callback to VideoPresenter by forwarding each new width and
 * height to it.
 */
package com.tortetia.litegames;

import com.huawei.wiseplayerimp.IMediaPlayer;

public final class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    public final VideoPresenter host;

    public VideoSizeChangedListener(VideoPresenter presenter) {
        this.host = presenter;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height) {
        this.host.handleVideoSizeChanged(width, height);
    }
}
