// Stand-in for the cocos game engine's Cocos2dxVideoView (org.cocos2dx.lib, obfuscated member names
// kept as the callers use them): the video the game shows over its view, played by Android's
// VideoView. Field d holds the playback state (4: played to the end) and d() plays again from the
// start.
package org.cocos2dx.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

public class Cocos2dxVideoView extends VideoView {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 4;

    /** Playback state. */
    public int d = STATE_IDLE;

    private MediaPlayer.OnCompletionListener completionListener;

    public Cocos2dxVideoView(Context context) {
        super(context);
        super.setOnCompletionListener(player -> {
            d = STATE_COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        });
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void start() {
        super.start();
        d = STATE_PLAYING;
    }

    @Override
    public void pause() {
        super.pause();
        d = STATE_PAUSED;
    }

    /** Plays again from the start after the end was reached. */
    public void d() {
        seekTo(0);
        start();
    }
}
