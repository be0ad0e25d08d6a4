/*
 * Keeps the WisePlayerMediaPlayer it was built with in a public final field, typed as a prepared
 * listener.
 */
package com.tortetia.litegames;

import com.huawei.wiseplayerimp.IMediaPlayer;

/**
 * 准备就绪监听
 */
public final class PreparedForwarder implements IMediaPlayer.OnPreparedListener {
    public final WisePlayerMediaPlayer target;

    public PreparedForwarder(WisePlayerMediaPlayer wplayer) {
        this.target = wplayer;
    }
}
