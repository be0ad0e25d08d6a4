package com.tortetia.litegames;

import com.huawei.wiseplayerimp.IMediaPlayer;

public final class MediaPlayerErrorListener implements IMediaPlayer.OnErrorListener {
    /**
     * Keeps the player it reports for; the reference is final.
     */
    public MediaPlayerErrorListener(WisePlayerMediaPlayer owner) {
        this.owner = owner;
    }
    public final WisePlayerMediaPlayer owner;

    /**
     * Hands the error to the owner's playback callback, when one is set, and marks it handled.
     */
    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        PlaybackCallback callback = owner.getPlayerEventListener();
        if (callback != null) {
            callback.onError(what, extra);
        }
        return true;
    }
}
