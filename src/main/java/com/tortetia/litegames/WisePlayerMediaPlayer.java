/*
 * Adapts a WisePlayer to the BasePlayer interface. setDataSource(String) must run first: it
 * releases any earlier WisePlayer, creates a new one, calls onPlayerCreated and attaches six
 * listener objects, each built with this adapter. The media location is then given through
 * setTitle or through the three-argument setDataSource. Every other method forwards to the current
 * WisePlayer and does nothing, or returns 0 or false, while none exists. Several methods turn
 * thrown exceptions into onError calls on the listener from getPlayerEventListener, using code
 * 10006 or 0.
 */
package com.tortetia.litegames;

import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.WisePlayer;
import com.huawei.wisevideo.entity.DataSourceOptions;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WisePlayerMediaPlayer extends BasePlayer {

    @NotNull
    private final String tag = "WiseMediaPlayer";
    @Nullable
    private WisePlayer player;

    private int bufferPercent;
    /**
     * Written only by setLooping and returned as it is by isPlaying. It starts as false and
     * becomes null if setLooping gets null. It is volatile so that a write on one thread is seen
     * by reads on another.
     */
    @Nullable
    private volatile Boolean prepared = Boolean.valueOf(false);

    /**
     * These listeners are created once per adapter and reused for every WisePlayer that
     * setDataSource creates.
     */
    @NotNull
    private final IMediaPlayer.OnErrorListener errorListener = new MediaPlayerErrorListener(this);

    @NotNull
    private final IMediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);

    @NotNull
    private final IMediaPlayer.OnInfoListener infoListener = new InfoForwarder(this);

    @NotNull
    private final IMediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateForwarder(this);

    @NotNull
    private final IMediaPlayer.OnPreparedListener preparedListener = new PreparedForwarder(this);

    @NotNull
    private final IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

    // Hook invoked after a new WisePlayer has been created.
    public void onPlayerCreated() {

    }

    @Override
    public int getVideoWidth() {
        return bufferPercent;
    }

    /**
     * Reports the player's current position, or 0 when no player has been created.
     */
    @Override
    public long getDuration() {
        WisePlayer current = this.player;
        return current != null ? current.getCurrentPosition() : 0L;
    }

    /**
     * Reports the player's duration, or 0 when there is no player.
     */
    @Override
    public long getCurrentPosition() {
        WisePlayer current = this.player;
        return current != null ? current.getDuration() : 0L;
    }

    /**
     * The earlier player is released before the field is overwritten, because the field is this
     * adapter's only reference to it. The listeners are then attached one by one to the new
     * instance.
     */
    @Override
    public void setDataSource(@Nullable String source) {
        WisePlayer current = this.player;
        if (current != null) {
            current.release();
        }

        this.player = null;
        this.player = new WisePlayer();
        this.onPlayerCreated();
        current = this.player;
        if (current != null) {
            current.setOnErrorListener(this.errorListener);
        }

        current = this.player;
        if (current != null) {
            current.setOnCompletionListener(this.completionListener);
        }

        current = this.player;
        if (current != null) {
            current.setOnInfoListener(this.infoListener);
        }

        current = this.player;
        if (current != null) {
            current.setOnBufferingUpdateListener(this.bufferingListener);
        }

        current = this.player;
        if (current != null) {
            current.setOnPreparedListener(this.preparedListener);
        }

        current = this.player;
        if (current != null) {
            current.setOnVideoSizeChangedListener(this.videoSizeListener);
        }

    }

    /**
     * Returns the flag stored by setLooping, which may be null, without asking the player.
     */
    @Override
    @Nullable
    public Boolean isPlaying() {
        return this.prepared;
    }

    /**
     * Asks WisePlayer.isPlaying. An IllegalStateException is logged and the result stays false, as
     * it also does when there is no player.
     */
    @Override
    public boolean isPrepared() {
        boolean playing = false;

        try {
            WisePlayer current = this.player;
            if (current != null) {
                playing = current.isPlaying();
            }
        } catch (IllegalStateException e) {
            VideoKitProvider.instance.info(this.tag, "isPlaying IllegalStateException");
        }

        return playing;
    }

    /**
     * Pauses the player; an IllegalStateException is reported as onError(10006, 10006) instead of
     * being thrown.
     */
    @Override
    public void prepare() {
        try {
            VideoKitProvider.instance.info(this.tag, "WisePlayer Pause");
            WisePlayer current = this.player;
            if (current != null) {
                current.pause();

            }
        } catch (IllegalStateException e) {
            PlaybackCallback callback = this.getPlayerEventListener();
            if (callback != null) {
                callback.onError(10006, 10006);

            }
        }

    }

    /**
     * Requests asynchronous preparation from the player; an IOException is reported as onError(0,
     * 0).
     */
    @Override
    public void start() {
        try {
            WisePlayer current = this.player;
            if (current != null) {
                current.prepareAsync();

            }
        } catch (IOException e) {
            PlaybackCallback callback = this.getPlayerEventListener();
            if (callback != null) {
                callback.onError(0, 0);

            }
        }

    }

    /**
     * A null position seeks to 0. The Long is narrowed with intValue, so positions beyond the int
     * range wrap: 2,147,483,648 becomes -2,147,483,648. An IllegalStateException is reported as
     * onError(0, 0).
     */
    @Override
    public void seekTo(@Nullable Long position) {
        try {
            WisePlayer current = this.player;
            if (current != null) {
                Long target;
                if (position == null) target = 0L;
                else target = position;

                current.seekTo(target.intValue());
            }
        } catch (IllegalStateException e) {
            PlaybackCallback callback = this.getPlayerEventListener();
            if (callback != null) {
                callback.onError(0, 0);

            }
        }

    }

    /**
     * Only stores the value in the prepared flag; the player is not touched.
     */
    @Override
    public void setLooping(@Nullable Boolean value) {
        this.prepared = value;
    }

    /**
     * Parses the URL with Uri.parse and gives its string form to WisePlayer.setDataSource. Any
     * exception is logged without details and reported as onError(10006, 10006).
     */
    @Override
    public void setTitle(@Nullable String url) {
        try {
            WisePlayer current = this.player;
            if (current != null) {
                String parsed = Uri.parse(url).toString();
                current.setDataSource(parsed);
            }
        } catch (Exception e) {
            AppLog.e(this.tag, "openMediaPlayer error Exception");
            PlaybackCallback callback = this.getPlayerEventListener();
            if (callback != null) {
                callback.onError(10006, 10006);

            }
        }

    }

    @Override
    public void setDisplay(@Nullable SurfaceHolder holder) {
        WisePlayer current = this.player;
        if (current != null) {
            current.setDisplay(holder);
        }

    }

    /**
     * Forwards the flag to WisePlayer.setLooping.
     */
    @Override
    public void R(boolean looping) {
        WisePlayer current = this.player;
        if (current != null) {
            current.setLooping(looping);
        }

    }

    /**
     * Passes the value to WisePlayer.setPlaySpeed as the playback speed.
     */
    @Override
    public void setVolume(float speed) {
        WisePlayer current = this.player;
        if (current != null) {
            current.setPlaySpeed(speed);
        }

    }

    @Override
    public void setSurface(@Nullable Surface surface) {
        WisePlayer current = this.player;
        if (current != null) {
            current.setSurface(surface);
        }

    }

    @Override
    public void setStereoVolume(float leftVolume, float rightVolume) {
        WisePlayer current = this.player;
        if (current != null) {
            current.setVolume(leftVolume, rightVolume);
        }

    }

    /**
     * Calls WisePlayer.start; an IllegalStateException is reported as onError(10006, 10006).
     */
    @Override
    public void reset() {
        try {
            VideoKitProvider.instance.info(this.tag, "WisePlayer Start");
            WisePlayer current = this.player;
            if (current != null) {
                current.start();

            }
        } catch (IllegalStateException e) {
            PlaybackCallback callback = this.getPlayerEventListener();
            if (callback != null) {
                callback.onError(10006, 10006);

            }
        }

    }

    /**
     * Listeners are cleared before release, so the released player keeps no references to this
     * adapter's listeners. The field itself is not cleared, so other methods keep forwarding to
     * the released player until setDataSource replaces it.
     */
    @Override
    public void release() {
        WisePlayer current = this.player;
        if (current != null) {
            current.setOnErrorListener(null);
        }

        current = this.player;
        if (current != null) {
            current.setOnCompletionListener(null);
        }

        current = this.player;
        if (current != null) {
            current.setOnInfoListener(null);
        }

        current = this.player;
        if (current != null) {
            current.setOnBufferingUpdateListener(null);
        }

        current = this.player;
        if (current != null) {
            current.setOnPreparedListener(null);
        }

        current = this.player;
        if (current != null) {
            current.setOnVideoSizeChangedListener(null);
        }

        current = this.player;
        if (current != null) {
            current.release();
        }

    }

    /**
     * Passes the source, its key and the options straight to the player. Any exception is logged
     * and reported as onError(10006, 10006), and nothing happens when no player exists.
     */
    public final void setDataSource(@Nullable String source, @Nullable String sourceKey, @Nullable DataSourceOptions options) {
        try {
            WisePlayer current = this.player;
            if (current != null) {
                current.setDataSource(source, sourceKey, options);
            }

        } catch (Exception e) {
            AppLog.e(this.tag, "setDataSource error Exception");
            PlaybackCallback callback = this.getPlayerEventListener();
            if (callback != null) {
                callback.onError(10006, 10006);

            }
        }

    }

}
