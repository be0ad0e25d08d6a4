/*
 * IMediaPlayer error listener that keeps a final reference to the WisePlayerMediaPlayer passed to
 * its constructor.
 */
package com.tortetia.litegames;

import com.huawei.wiseplayerimp.IMediaPlayer;

public final class MediaPlayerErrorListener implements IMediaPlayer.OnErrorListener {
    public MediaPlayerErrorListener(WisePlayerMediaPlayer owner) {
        this.owner = owner;
    }
    public final WisePlayerMediaPlayer owner;
}
