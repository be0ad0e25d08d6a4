// Stand-in for the video player SDK's IMediaPlayer: a media player and the listeners of its events.
// Info codes: 204 buffering starts, 205 buffering ends, 207 the first frame is shown.
package com.huawei.wiseplayerimp;

public interface IMediaPlayer {
    int MEDIA_INFO_BUFFERING_START = 204;
    int MEDIA_INFO_BUFFERING_END = 205;
    int MEDIA_INFO_VIDEO_RENDERING_START = 207;

    int getVideoWidth();

    int getVideoHeight();

    /** Told that the player is ready to play. */
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    /** Told that playback reached the end. */
    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    /** Told an error; true when handled. */
    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }

    /** Told an event of playback; true when handled. */
    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, int what, int extra, Object obj);
    }

    /** Told how much of the media is buffered (0-100). */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    /** Told the size of the video. */
    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer player, int width, int height);
    }
}
