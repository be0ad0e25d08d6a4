package com.huawei.fastapp.api.view.video;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Player listener
 *
 */
public interface ExoPlayerListener {
    /**
     * Listener event for player readiness
     *
     * @param player Player
     */
    void onExoPlayerReady(ExoPlayer player);
}
