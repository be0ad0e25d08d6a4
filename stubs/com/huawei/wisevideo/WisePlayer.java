// Stand-in for the video player SDK's WisePlayer: plays video and audio by handing on to Android's
// MediaPlayer, passing its events to the IMediaPlayer listeners (buffering and first-frame events
// under the SDK's info codes).
package com.huawei.wisevideo;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.entity.DataSourceOptions;

import java.io.IOException;

public class WisePlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public void setDataSource(String source) throws IOException {
        player.setDataSource(source);
    }

    /** Plays source (a URL or path); sourceKey names the source for the SDK's play statistics. */
    public void setDataSource(String source, String sourceKey, DataSourceOptions options) throws IOException {
        // sourceKey is ignored in this stub, and the headers go straight to MediaPlayer when
        // options holds any.
        if (options != null && !options.getHeaders().isEmpty()) {
            player.setDataSource(null, Uri.parse(source), options.getHeaders());
        } else {
            player.setDataSource(source);
        }
    }

    public void prepare() throws IOException {
        player.prepare();
    }

    public void prepareAsync() throws IOException {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public void seekTo(int millis) {
        player.seekTo(millis);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setPlaySpeed(float speed) {
        PlaybackParams params = player.getPlaybackParams();
        player.setPlaybackParams(params.setSpeed(speed));
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    /** Plays next right after this player completes. */
    public void setNextMediaPlayer(WisePlayer next) {
        player.setNextMediaPlayer(next == null ? null : next.player);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        player.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
    }

    public void setOnErrorListener(OnErrorListener l) {
        player.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener l) {
        player.setOnInfoListener(l == null ? null : (mp, what, extra) -> {
            int code = what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? MEDIA_INFO_BUFFERING_START
                : what == MediaPlayer.MEDIA_INFO_BUFFERING_END ? MEDIA_INFO_BUFFERING_END
                : what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ? MEDIA_INFO_VIDEO_RENDERING_START : what;
            // The obj argument is always null in this stub. Info codes other than the three mapped
            // above reach the listener under MediaPlayer's own numbers.
            return l.onInfo(this, code, extra, null);
        });
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l == null ? null : (mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h) -> l.onVideoSizeChanged(this, w, h));
    }
}
