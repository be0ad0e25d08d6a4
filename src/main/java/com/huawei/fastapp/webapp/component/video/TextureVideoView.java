/*
 * Plays one URI through an ExoPlayer that renders into this view's SurfaceTexture, and offers the
 * MediaController control calls over it. A player is built only once both a URI and a surface
 * exist. openVideo is called from setVideoURI, from the surface becoming available, from start and
 * from resume, and the call that finds both creates the player. mCurrentState follows what the
 * player has done, while mTargetState keeps what callers asked for, so a start requested during
 * preparation is carried out in onPlayerPrepared. Releasing the player saves its position, and the
 * next openVideo starts from it.
 */
package com.huawei.fastapp.webapp.component.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.video.VideoSize;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;

/**
 * Video view of the web-app video component: an ExoPlayer drawing into a TextureView. The states
 * are -1 error, 1 idle, 4 completed, 5 preparing, 6 prepared, 7 playing and 8 paused.
 */
public class TextureVideoView extends TextureView implements MediaController.MediaPlayerControl {
    private static final String TAG = "TextureVideoView";

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 1;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_PREPARING = 5;
    private static final int STATE_PREPARED = 6;
    private static final int STATE_PLAYING = 7;
    private static final int STATE_PAUSED = 8;

    private Uri mUri;
    private ExoPlayer mPlayer;
    private Surface mSurface;
    /**
     * Set by openVideo, onPlayerPrepared, start, pause and release; STATE_COMPLETED and
     * STATE_ERROR are set only through changeToCompleteState and changeToErrorState.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * The state the caller last asked for; start sets it to playing even with no player, so the
     * later preparation starts playback by itself.
     */
    private int mTargetState = STATE_IDLE;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Start position in milliseconds for the next openVideo, which hands it to setMediaItem and
     * then zeroes it; filled by release and by seekTo when no player can take the seek.
     */
    private long mResumePosition = 0;
    private boolean mLoop;
    private boolean mMuted;
    private float mSpeed = 1.0F;
    /**
     * Any value other than fill, cover, none and scale-down is measured like contain.
     */
    private String mObjectFitType = "contain";
    /**
     * A false value lasts for one surface loss only; onSurfaceTextureDestroyed sets it back to
     * true.
     */
    private boolean mShouldReleaseSurface = true;
    /**
     * While true, onPlayerPrepared does not start playback even when the target state is playing.
     */
    private boolean mUserPause;

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private ExoUtil.OnPreparedListener mPreparedListener;
    private ExoUtil.Listener mListener;
    private ExoUtil.InternalErrorListener mInternalErrorListener;
    private ExoUtil.OnLoadedMetadataListener mLoadedMetadataListener;
    private ExoUtil.OnWaitingListener mWaitingListener;
    private OnIdleListener mIdleListener;
    private OnPauseListener mPauseListener;
    private OnPlayingListener mPlayingListener;
    private OnPreparingListener mPreparingListener;
    private SurfaceTextureListener2 mSurfaceTextureListener2;

    private final Player.Listener mPlayerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // STATE_READY also comes after seeks and rebuffering; the preparing check limits
            // onPlayerPrepared to the first ready after openVideo.
            if (playbackState == Player.STATE_READY && mCurrentState == STATE_PREPARING) {
                onPlayerPrepared();
            } else if (playbackState == Player.STATE_BUFFERING && mWaitingListener != null) {
                mWaitingListener.onWaiting();
            }
            if (mListener != null) {
                // Every state change is forwarded with the play-when-ready flag, which reads false
                // when no player is held.
                mListener.onDVStateChanged(mPlayer != null && mPlayer.getPlayWhenReady(), playbackState);
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            FastLogUtils.e(TAG, "player error " + error.getErrorCodeName());
            if (mListener != null) {
                mListener.onDVError(error);
            }
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            // onMeasure sizes the view from these values, so a new video size needs a new layout
            // pass.
            mVideoWidth = videoSize.width;
            mVideoHeight = videoSize.height;
            requestLayout();
        }
    };

    private final AnalyticsListener mAnalyticsListener = new AnalyticsListener() {
        @Override
        public void onLoadError(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo,
            @NonNull MediaLoadData mediaLoadData, @NonNull IOException error, boolean wasCanceled) {
            // Load failures come through the analytics listener and are reported apart from
            // onPlayerError.
            if (mInternalErrorListener != null) {
                mInternalErrorListener.onDVLoadError(error);
            }
        }
    };

    private final TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
            // A player kept over a view move is pointed at the new surface; without a player, this
            // is the point where a URI set before the surface existed gets opened.
            mSurface = new Surface(surface);
            if (mPlayer != null) {
                mPlayer.setVideoSurface(mSurface);
            } else {
                openVideo();
            }
            if (mSurfaceTextureListener2 != null) {
                mSurfaceTextureListener2.onSurfaceTextureAvailable();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            if (mSurfaceTextureListener2 != null) {
                mSurfaceTextureListener2.onSurfaceTextureDestroyed();
            }
            // release(false) keeps the target state and saves the position, so when a surface is
            // available again, openVideo resumes from there and onPlayerPrepared restarts playback
            // if the target was playing.
            if (mShouldReleaseSurface) {
                release(false);
            } else if (mPlayer != null) {
                // The view is only being moved: the player is kept and gets the next surface.
                mPlayer.clearVideoSurface();
                mShouldReleaseSurface = true;
            }
            // The Surface wraps the texture being destroyed, so it is released in both branches;
            // returning true lets TextureView release the SurfaceTexture itself.
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        }
    };

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The internal listener is set on TextureView directly; this class's own
        // setSurfaceTextureListener takes a SurfaceTextureListener2 and leaves this one in place.
        super.setSurfaceTextureListener(mTextureListener);
        Object service = context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // When no AudioManager is found, mAudioManager stays null and both focus methods do
        // nothing.
        if (service instanceof AudioManager) {
            mAudioManager = (AudioManager) service;
        }
    }

    /**
     * True only for prepared, playing, paused and completed with a player present.
     */
    private boolean isInPlaybackState() {
        return mPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
            && mCurrentState != STATE_PREPARING;
    }

    private void openVideo() {
        // Whichever of the URI and the surface arrives second triggers the open; an earlier call
        // returns with no effect.
        if (mUri == null || mSurface == null) {
            return;
        }
        // Any old player is released first, and release stores its position in mResumePosition, so
        // reopening the same URI continues where it stopped.
        release(false);
        mCurrentState = STATE_PREPARING;
        requestAudioFocus();
        mPlayer = new ExoPlayer.Builder(getContext()).build();
        mPlayer.addListener(mPlayerListener);
        mPlayer.addAnalyticsListener(mAnalyticsListener);
        mPlayer.setVideoSurface(mSurface);
        // Loop, mute and speed may have been set before a player existed, so they are copied from
        // the fields here.
        mPlayer.setRepeatMode(mLoop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        mPlayer.setVolume(mMuted ? 0F : 1F);
        mPlayer.setPlaybackParameters(new PlaybackParameters(mSpeed));
        mPlayer.setMediaItem(MediaItem.fromUri(mUri), mResumePosition);
        mResumePosition = 0;
        mPlayer.prepare();
        if (mPreparingListener != null) {
            mPreparingListener.onPreparing();
        }
    }

    private void onPlayerPrepared() {
        mCurrentState = STATE_PREPARED;
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(mPlayer);
        }
        if (mLoadedMetadataListener != null) {
            // The duration comes from the player in milliseconds and can be C.TIME_UNSET when the
            // media does not report one.
            mLoadedMetadataListener.onLoadedMetadata(mVideoWidth, mVideoHeight, mPlayer.getDuration());
        }
        // A video the user paused is not started again by a reopen.
        if (mTargetState == STATE_PLAYING && !mUserPause) {
            start();
        }
    }

    /**
     * clearTargetState is true only from stopPlayback; other callers keep the target so a reopened
     * player can resume playing. The position is read before player.release, and the idle listener
     * fires only when a player existed.
     */
    private void release(boolean clearTargetState) {
        if (mPlayer != null) {
            mResumePosition = mPlayer.getCurrentPosition();
            mPlayer.removeListener(mPlayerListener);
            mPlayer.removeAnalyticsListener(mAnalyticsListener);
            mPlayer.release();
            mPlayer = null;
            abandonAudioFocus();
            mCurrentState = STATE_IDLE;
            if (mIdleListener != null) {
                mIdleListener.onIdle();
            }
        }
        if (clearTargetState) {
            mTargetState = STATE_IDLE;
        }
    }

    private void requestAudioFocus() {
        // A muted player takes no focus; focus also needs a focus listener to have been set.
        if (mAudioManager != null && !mMuted && mAudioFocusChangeListener != null) {
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonAudioFocus() {
        if (mAudioManager != null && mAudioFocusChangeListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            // A completed video is replayed from 0.
            if (mCurrentState == STATE_COMPLETED) {
                mPlayer.seekTo(0);
            }
            requestAudioFocus();
            mPlayer.setPlayWhenReady(true);
            mCurrentState = STATE_PLAYING;
            if (mPlayingListener != null) {
                mPlayingListener.onPlaying();
            }
        } else if (mPlayer == null) {
            openVideo();
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Acts only while play-when-ready is set; the target is always recorded, so a pause during
        // preparation stops the automatic start.
        if (isInPlaybackState() && mPlayer.getPlayWhenReady()) {
            mPlayer.setPlayWhenReady(false);
            mCurrentState = STATE_PAUSED;
            if (mPauseListener != null) {
                mPauseListener.onPause();
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Open the video again, e.g. after suspend or a lost surface.
     */
    public void resume() {
        // openVideo releases the current player first, so resume reopens at the saved position.
        openVideo();
    }

    /**
     * Release the player and remember the position; resume opens it again.
     */
    public void suspend() {
        release(false);
    }

    /**
     * Stop playing and release the player.
     */
    public void stopPlayback() {
        // release stores the current position, so it is cleared afterwards, and the next open
        // starts at 0.
        release(true);
        mResumePosition = 0;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            long duration = mPlayer.getDuration();
            // An unknown duration gives -1, the same as having no playable player; a known one is
            // cast from long to int milliseconds.
            return duration == C.TIME_UNSET ? -1 : (int) duration;
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int pos) {
        // The player accepts seeks while preparing; otherwise the position waits in
        // mResumePosition, e.g. seekTo(5000) with no surface makes the next openVideo start at
        // 5000. setVideoURI zeroes the stored position, so such a seek made before setting the URI
        // does not carry over.
        if (isInPlaybackState() || (mPlayer != null && mCurrentState == STATE_PREPARING)) {
            mPlayer.seekTo(pos);
        } else {
            mResumePosition = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        // Based on the view's state rather than the player's, so it stays true while the player
        // buffers.
        return isInPlaybackState() && mCurrentState == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    @Override
    public int getBufferPercentage() {
        // ExoPlayer reports 0 to 100; 0 without a player.
        return mPlayer != null ? mPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeek();
    }

    @Override
    public boolean canSeekForward() {
        return canSeek();
    }

    /**
     * Whether the current video can be sought (live streams cannot).
     */
    public boolean canSeek() {
        return mPlayer != null && mPlayer.isCurrentMediaItemSeekable();
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer != null ? mPlayer.getAudioSessionId() : 0;
    }

    /**
     * Setting the target too means a later start seeks to 0 instead of resuming.
     */
    protected void changeToCompleteState() {
        mCurrentState = STATE_COMPLETED;
        mTargetState = STATE_COMPLETED;
    }

    protected void changeToErrorState() {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getTargetState() {
        return mTargetState;
    }

    public Uri getVideoURI() {
        return mUri;
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // release stored the old video's position, which would be wrong for the new URI, so it is
        // zeroed before opening. Without a surface, the open happens later in
        // onSurfaceTextureAvailable.
        release(false);
        mResumePosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public boolean getMuted() {
        return mMuted;
    }

    public void setMuted(boolean muted) {
        mMuted = muted;
        if (mPlayer != null) {
            mPlayer.setVolume(muted ? 0F : 1F);
        }
        // Unmuting takes focus again only while playing; a paused video gets it on its next start.
        if (muted) {
            abandonAudioFocus();
        } else if (isPlaying()) {
            requestAudioFocus();
        }
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mPlayer != null) {
            mPlayer.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPlayer != null) {
            mPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    /**
     * Object fit of the video: fill, contain, cover, none or scale-down.
     */
    public void setObjectFitType(String objectFitType) {
        // Null maps back to contain.
        mObjectFitType = objectFitType == null ? "contain" : objectFitType;
        requestLayout();
    }

    /**
     * Whether the player is released when the surface goes; false keeps it over the next move of
     * the view (e.g. into full screen).
     */
    public void setShouldReleaseSurface(boolean shouldReleaseSurface) {
        mShouldReleaseSurface = shouldReleaseSurface;
    }

    public void setUserPause(boolean userPause) {
        mUserPause = userPause;
    }

    public void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        mAudioFocusChangeListener = listener;
    }

    public void setOnPreparedListener(ExoUtil.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setListener(ExoUtil.Listener listener) {
        mListener = listener;
    }

    public void setInternalErrorListener(ExoUtil.InternalErrorListener listener) {
        mInternalErrorListener = listener;
    }

    public void setOnLoadedMetadataListener(ExoUtil.OnLoadedMetadataListener listener) {
        mLoadedMetadataListener = listener;
    }

    public void setOnWaitingListener(ExoUtil.OnWaitingListener listener) {
        mWaitingListener = listener;
    }

    public void setOnIdleListener(OnIdleListener listener) {
        mIdleListener = listener;
    }

    public void setOnPauseListener(OnPauseListener listener) {
        mPauseListener = listener;
    }

    public void setOnPlayingListener(OnPlayingListener listener) {
        mPlayingListener = listener;
    }

    public void setOnPreparingListener(OnPreparingListener listener) {
        mPreparingListener = listener;
    }

    public void setSurfaceTextureListener(SurfaceTextureListener2 listener) {
        mSurfaceTextureListener2 = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY and the video size for
        // UNSPECIFIED; fill, or an unknown video size, keeps these sizes and the picture is
        // stretched to them.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && !"fill".equals(mObjectFitType)) {
            // Example: spec 1080x1920 and video 1920x1080 give ratios 0.5625 and 1.78; contain and
            // scale-down use 0.5625 for 1080x607, cover uses 1.78 for 3413x1920, and none keeps
            // 1920x1080.
            float widthRatio = MeasureSpec.getSize(widthMeasureSpec) / (float) mVideoWidth;
            float heightRatio = MeasureSpec.getSize(heightMeasureSpec) / (float) mVideoHeight;
            float scale;
            switch (mObjectFitType) {
                case "cover":
                    scale = Math.max(widthRatio, heightRatio);
                    break;
                case "none":
                    scale = 1;
                    break;
                case "scale-down":
                    scale = Math.min(Math.min(widthRatio, heightRatio), 1);
                    break;
                default:
                    scale = Math.min(widthRatio, heightRatio);
                    break;
            }
            width = (int) (mVideoWidth * scale);
            height = (int) (mVideoHeight * scale);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When the view is only being moved, audio focus is kept so playback can go on after
        // re-attachment.
        if (mShouldReleaseSurface) {
            abandonAudioFocus();
        }
    }

    /**
     * Told when the player is released to idle.
     */
    public interface OnIdleListener {
        void onIdle();
    }

    /**
     * Told when playback pauses.
     */
    public interface OnPauseListener {
        void onPause();
    }

    /**
     * Told when playback starts.
     */
    public interface OnPlayingListener {
        void onPlaying();
    }

    /**
     * Told when the player starts preparing.
     */
    public interface OnPreparingListener {
        void onPreparing();
    }

    /**
     * Told when the view's surface comes and goes.
     */
    public interface SurfaceTextureListener2 {
        void onSurfaceTextureAvailable();

        void onSurfaceTextureDestroyed();
    }
}
