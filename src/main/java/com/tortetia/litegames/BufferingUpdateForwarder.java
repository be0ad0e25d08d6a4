/*
 * Buffering-update listener for the player library that keeps the WisePlayerMediaPlayer passed to
 * its constructor in a final field.
 */
package com.tortetia.litegames;

import com.huawei.wiseplayerimp.IMediaPlayer;

public final class BufferingUpdateForwarder implements IMediaPlayer.OnBufferingUpdateListener {

    public final WisePlayerMediaPlayer owner;

    public BufferingUpdateForwarder(WisePlayerMediaPlayer owner) {
        this.owner = owner;
    }

}
