/*
 * Completion listener for the media player that keeps a reference to its owning
 * WisePlayerMediaPlayer.
 */
package com.tortetia.litegames;

import com.huawei.wiseplayerimp.IMediaPlayer;

public final class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {

    public final WisePlayerMediaPlayer owner;

    public PlayerCompletionListener(WisePlayerMediaPlayer owner) {
        this.owner = owner;
    }
}
