/*
 * Wraps an ExoPlayer instance in a TextureView so that a video URI can be played, paused, seeked,
 * looped, muted and scaled by an object-fit mode, and exposes it through
 * MediaController.MediaPlayerControl. setVideoURI, or start when no player exists, calls
 * openVideo. That method releases any old player, wraps the saved SurfaceTexture in a Surface,
 * builds a player and a media source chosen by URI type, and prepares it. The READY callback then
 * moves the view to PREPARED and starts playback if targetState asks for it. currentState records
 * what the player has reached and targetState what callers asked for, so a request made before
 * preparation finishes is replayed later. The SurfaceTexture is kept across surface destruction
 * when asked, and a static cookie manager serves as the process-wide default for HTTP loads.
 */
package com.huawei.fastapp.api.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.MediaController;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class TextureVideoView extends TextureView implements MediaController.MediaPlayerControl, Player.Listener,
        AnalyticsListener, MediaSourceEventListener {
    private static final String TAG = "TextureVideoView";
    /**
     * Internal view states, held in currentState and targetState; isPlayerReady treats ERROR, IDLE
     * and PREPARING as not ready.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 1;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_PREPARING = 5;
    private static final int STATE_PREPARED = 6;
    private static final int STATE_PLAYING = 7;
    private static final int STATE_PAUSED = 8;
    /**
     * Compared with ExoPlayer playbackState values, where 3 is Player.STATE_READY.
     */
    private static final int PLAYER_STATE_READY = 3;
    /**
     * Stored in resumeWindowIndex when there is no saved position to seek to.
     */
    private static final int INDEX_UNSET = -1;
    /**
     * These match the values Util.inferContentType returns, so buildMediaSource can switch on its
     * result directly.
     */
    private static final int CONTENT_TYPE_DASH = 0;
    private static final int CONTENT_TYPE_SS = 1;
    private static final int CONTENT_TYPE_HLS = 2;
    private static final int CONTENT_TYPE_RTSP = 3;
    private static final int CONTENT_TYPE_OTHER = 4;
    /**
     * Shared by every instance; the constructor installs it as the process-wide default
     * CookieHandler.
     */
    private static final CookieManager cookieManager;

    private Uri videoUri;
    /**
     * What the player has actually reached; updated by player callbacks, start, pause,
     * markCompleted and the release paths.
     */
    private int currentState;
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer player;
    private MediaSource lastMediaSource;
    private MediaSource mediaSource;
    private DataSource.Factory dataSourceFactory;
    /**
     * Saved by savePlaybackPosition when a player with a positive duration is released, and
     * replayed by openVideo before prepare.
     */
    private int resumeWindowIndex;
    private int resumePosition;
    private ExoPlayerListener preparedListener;
    /**
     * Refreshed only as a side effect of getDuration; isSeekable, getCurrentPosition, pause, start
     * and openVideoIfAllowed read the cached value.
     */
    private boolean live;
    /**
     * Set from outside through setUserPause; openVideoIfAllowed will not reopen a live stream
     * while it is true.
     */
    private boolean userPaused;
    /**
     * Wraps surfaceTexture for the player; created in openVideo and released in releaseInternal.
     */
    private Surface surface;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private PreparingListener preparingListener;
    private PlayingListener playingListener;
    private PauseListener pauseListener;
    private IdleListener idleListener;
    /**
     * Created in the constructor on the looper of the constructing thread; media source events are
     * delivered through it.
     */
    private Handler handler;
    private AudioManager audioManager;
    private IoErrorListener internalErrorListener;
    /**
     * Enabled when the player first reaches READY and cleared by releaseInternal; the two seek
     * flags also need a positive duration at that moment.
     */
    private boolean pausable;
    private boolean seekForwardEnabled;
    private boolean seekBackwardEnabled;
    /**
     * Set by start and cleared by pause, markCompleted, resetToIdle and release; isPlaying also
     * requires isPlayerReady.
     */
    private boolean playing;
    private int audioSessionId;
    /**
     * What callers last asked for; the READY callbacks and the surface-size callback call start
     * when it is STATE_PLAYING.
     */
    private int targetState;

    /**
     * Keeps a single SurfaceTexture alive across surface destruction when asked to, and reports
     * availability and release to surfaceStateListener.
     */
    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The first texture is kept. When the view receives a new one later, the saved texture
            // is set back so the view shows the texture the player's Surface was built on.
            if (surfaceTexture == null) {
                surfaceTexture = surface;
            } else {
                setSurfaceTexture(surfaceTexture);
            }

            if (surfaceStateListener != null) {
                surfaceStateListener.onSurfaceAvailable();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            // Resumes playback when the view gets a real size while playback was requested; a
            // layout with a zero side is ignored.
            boolean isPlaying = targetState == STATE_PLAYING;

            boolean hasValidSize = width > 0 && height > 0;

            if (player != null && isPlaying && hasValidSize) {

                // resumePosition is non-zero when seekTo was called before the player could seek,
                // so it is applied before starting.
                if (resumePosition != 0) {

                    seekTo(resumePosition);
                }

                start();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets TextureView release the texture itself, while returning false
            // keeps it; the texture therefore survives while shouldReleaseSurface is false.
            if (shouldReleaseSurface) {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }

                if (surfaceStateListener != null) {
                    surfaceStateListener.onSurfaceReleased();
                }

                // false keeps targetState and skips the idle listener, so the playback request
                // survives the lost surface.
                releaseInternal(false);
            } else {

                // The keep request covers only this one destruction; the next one releases
                // normally unless setShouldReleaseSurface(false) is called again.
                shouldReleaseSurface = true;
            }

            // True after the release branch, because surfaceTexture is now null; false in the keep
            // branch, because the saved texture is still held.
            return surfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
    private SurfaceStateListener surfaceStateListener;
    private SurfaceTexture surfaceTexture = null;
    /**
     * Set to true in the constructor and again after each skipped release.
     */
    private boolean shouldReleaseSurface;

    private boolean muted = false;
    private boolean loop = false;
    /**
     * Number of times LoopingMediaSource repeats the source; playCountChanged marks that the
     * prepared source still uses an older count.
     */
    private int playCount = 1;
    private boolean playCountChanged = false;
    /**
     * onMeasure handles fill, contain, cover and scale-down; any other string lays the video out
     * at its natural size.
     */
    private String objectFitType = "contain";
    private PlayerStateListener playbackListener;
    /**
     * Last reported video size in pixels. It stays 0 until the player reports a size, and while it
     * is 0 onMeasure falls back to getDefaultSize.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    static {

        cookieManager = new CookieManager();

        // ACCEPT_ORIGINAL_SERVER stores only cookies whose domain matches the server that sent
        // them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public TextureVideoView(Context context) {

        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // Starts with no saved position, so the first openVideo prepares from the beginning.
        resetResumeState();

        // Built once, with a bandwidth meter; it is null when no application context exists, and
        // that makes openVideo return early.
        dataSourceFactory = buildDataSourceFactory(true);

        // Bound to the looper of the thread running the constructor.
        handler = new Handler();

        // Replaces any other default handler; the check only avoids setting it again when an
        // earlier instance already installed it.
        if (CookieHandler.getDefault() != cookieManager) {

            CookieHandler.setDefault(cookieManager);
        }

        // Routes texture lifecycle events to surfaceTextureListener above.
        setSurfaceTextureListener(surfaceTextureListener);

        setFocusable(true);
        setFocusableInTouchMode(true);

        currentState = STATE_IDLE;
        targetState = currentState;

        // By default a destroyed texture is released.
        shouldReleaseSurface = true;

        initAudioManager();
    }

    /**
     * Builds an HTTP-backed factory whose user agent is derived from the application. With
     * useBandwidthMeter, one meter observes HTTP transfers and is also passed to
     * DefaultDataSourceFactory; without it both get null. Returns null when there is no
     * application context.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {

        if (getContext() != null && getContext().getApplicationContext() != null) {

            Context applicationContext = getContext().getApplicationContext();

            String appName = applicationContext.getApplicationInfo().name;

            String userAgent = Util.getUserAgent(applicationContext, appName);

            DefaultBandwidthMeter bandWidthMeter = useBandwidthMeter
                    ? new DefaultBandwidthMeter.Builder(applicationContext).build()
                    : null;
            DefaultHttpDataSource.Factory dataSource = new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                    .setTransferListener(bandWidthMeter);

            // DefaultDataSourceFactory wraps the HTTP factory, so file, asset and content URIs are
            // handled as well as network ones.
            return new DefaultDataSourceFactory(applicationContext,
                    bandWidthMeter, dataSource);
        }

        return null;
    }

    /**
     * Chooses a source from the type that Util.inferContentType derives from the URI. For DASH and
     * SmoothStreaming, chunks load through the metered factory and manifests through a fresh
     * unmetered one. A type outside the five cases returns null before any listener is attached.
     */
    private MediaSource buildMediaSource(Uri uri, @Nullable Handler handler,
            @Nullable MediaSourceEventListener listener) {

        int type = Util.inferContentType(uri);

        MediaSource source;

        switch (type) {

            case CONTENT_TYPE_DASH:

                source = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(
                        MediaItem.fromUri(uri));

                break;

            case CONTENT_TYPE_SS:

                source = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(
                                dataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(MediaItem.fromUri(uri));

                break;

            case CONTENT_TYPE_HLS:

                source = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));

                break;

            case CONTENT_TYPE_RTSP:

                source = new RtspMediaSource.Factory().createMediaSource(MediaItem.fromUri(uri));

                break;

            case CONTENT_TYPE_OTHER:

                source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));

                break;

            default: {

                return null;
            }
        }

        // Registers this view for load events on the given handler; this is how onLoadError
        // reaches internalErrorListener.
        source.addEventListener(handler, listener);

        return source;
    }

    /**
     * Like many callbacks in this class, this only defers to the interface default and changes no
     * state.
     */
    @Override
    public void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {

        AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, trackSelectionParameters);
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format,
            DecoderReuseEvaluation decoderReuseEvaluation) {

        AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {

        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    /**
     * Load progress events from the media source are ignored; of the MediaSourceEventListener
     * callbacks, only onLoadError acts.
     */
    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int repeatMode) {

        Player.Listener.super.onPlaybackSuppressionReasonChanged(repeatMode);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands events) {

        AnalyticsListener.super.onAvailableCommandsChanged(eventTime, events);
    }

    @Override
    public void onIsPlayingChanged(boolean canAdvertiseSession) {

        Player.Listener.super.onIsPlayingChanged(canAdvertiseSession);
    }

    @Override
    public void onSeekStarted(AnalyticsListener.EventTime eventTime) {

        AnalyticsListener.super.onSeekStarted(eventTime);
    }

    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {

        AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
    }

    @Override
    public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String videoCodec) {

        AnalyticsListener.super.onVideoDecoderReleased(eventTime, videoCodec);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalFrames, int droppedFrames) {

        AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, totalFrames, droppedFrames);
    }

    @Override
    public void onVideoEnabled(AnalyticsListener.EventTime eventTime,
            DecoderCounters videoDecoderCounters) {

        AnalyticsListener.super.onVideoEnabled(eventTime, videoDecoderCounters);
    }

    @Override
    public void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {

        AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
    }

    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {

        AnalyticsListener.super.onPlaybackStateChanged(eventTime, state);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {

        AnalyticsListener.super.onDrmSessionAcquired(eventTime);
    }

    @Override
    public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {

        AnalyticsListener.super.onIsPlayingChanged(eventTime, isPlaying);
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int droppedFrames,
            long elapsedMs, long bitrateEstimate) {

        AnalyticsListener.super.onBandwidthEstimate(eventTime, droppedFrames, elapsedMs, bitrateEstimate);
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {

    }

    @Override
    public void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int rendererIndex, boolean tunneling) {

        AnalyticsListener.super.onDeviceVolumeChanged(eventTime, rendererIndex, tunneling);
    }

    /**
     * Forwards every load error to internalErrorListener as its IOException, whether or not the
     * load was cancelled; no view state changes here.
     */
    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData,
            IOException error,
            boolean wasCanceled) {

        if (internalErrorListener != null) {

            internalErrorListener.onIoError(error);
        }
    }

    @Override
    public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {

        AnalyticsListener.super.onDrmSessionManagerError(eventTime, error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands events) {

        Player.Listener.super.onAvailableCommandsChanged(events);
    }

    /**
     * Stores the size. When both sides are non-zero and a texture exists, it sizes the texture
     * buffer to match and requests a layout, so onMeasure rescales by objectFitType.
     */
    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {

        videoWidth = width;

        videoHeight = height;

        if (videoWidth != 0 && videoHeight != 0) {

            if (getSurfaceTexture() != null) {

                getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);

                requestLayout();
            }
        }
    }

    /**
     * Does nothing until setOnAudioFocusChangeListener has supplied a listener, because focus is
     * tied to that listener.
     */
    protected void abandonAudioFocus() {

        if (audioManager != null && audioFocusListener != null) {

            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {

        AnalyticsListener.super.onDrmKeysLoaded(eventTime);
    }

    @Override
    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {

        AnalyticsListener.super.onTimelineChanged(eventTime, reason);
    }

    @Override
    public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {

        AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, isPlaying);
    }

    @Override
    public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {

        AnalyticsListener.super.onDrmKeysRestored(eventTime);
    }

    @Override
    public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {

        AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {

        AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {

        AnalyticsListener.super.onPlayerError(eventTime, error);
    }

    @Override
    public void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {

        AnalyticsListener.super.onPlayerErrorChanged(eventTime, error);
    }

    @Override
    public void onAudioEnabled(AnalyticsListener.EventTime eventTime,
            DecoderCounters decoderCounters) {

        AnalyticsListener.super.onAudioEnabled(eventTime, decoderCounters);
    }

    @Override
    public void onTracksChanged(Tracks trackGroups) {

        Player.Listener.super.onTracksChanged(trackGroups);
    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {

    }

    @Override
    public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {

        AnalyticsListener.super.onRepeatModeChanged(eventTime, repeatMode);
    }

    @Override
    public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

        AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

    }

    /**
     * Forwards every state to playbackListener, with whether the state is READY as the first
     * argument. On READY the view moves to STATE_PREPARED once. The guard skips this while already
     * PREPARED, PLAYING or PAUSED, so the same transition reported through onPlayerStateChanged is
     * not handled twice.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {

        if (playbackListener != null) {

            playbackListener.onPlayerStateChanged(
                    playbackState == PLAYER_STATE_READY, playbackState);
        }

        if (playbackState == PLAYER_STATE_READY) {

            // Same READY handling as onPlayerStateChanged(), but here the listener's first argument is whether the
            // state equals READY, not playWhenReady.
            if (currentState != STATE_PLAYING && currentState != STATE_PAUSED && currentState != STATE_PREPARED) {

                currentState = STATE_PREPARED;
                pausable = true;

                // getDuration also refreshes live. With no positive duration the seek flags stay
                // off; a positive duration under one second turns them on but marks the stream
                // live, so isSeekable still returns false.
                if (getDuration() > 0) {

                    seekBackwardEnabled = true;
                    seekForwardEnabled = true;
                }

                // A new player starts at full volume, so the stored mute flag is applied again.
                setMuted(muted);

                if (preparedListener != null) {

                    preparedListener.onExoPlayerReady(player);
                }

                // Replays a start that was requested while the player was still preparing.
                if (targetState == STATE_PLAYING) {

                    start();
                }
            }
        }
    }

    @Override
    public void onCues(AnalyticsListener.EventTime eventTime, CueGroup cues) {

        AnalyticsListener.super.onCues(eventTime, cues);
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName,
            long initializedTimestampMs) {

        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs);
    }

    @Override
    public void onRenderedFirstFrame() {

        Player.Listener.super.onRenderedFirstFrame();
    }

    /**
     * Needs a ready player and a non-live stream; live is only as current as the last getDuration
     * call.
     */
    public boolean isSeekable() {

        return isPlayerReady() && !live;
    }

    @Override
    public void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {

        AnalyticsListener.super.onMetadata(eventTime, metadata);
    }

    /**
     * Only forwards the error; currentState is not changed here.
     */
    @Override
    public void onPlayerError(PlaybackException error) {

        if (playbackListener != null) {

            playbackListener.onPlayerError(error);
        }
    }

    /**
     * Called from outside when playback ends; start later treats a non-live STATE_COMPLETED as a
     * request to rewind to 0.
     */
    public void markCompleted() {

        playing = false;

        currentState = STATE_COMPLETED;

        targetState = currentState;
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {

        AnalyticsListener.super.onDrmKeysRemoved(eventTime);
    }

    /**
     * Puts both states into STATE_ERROR, which isPlayerReady treats as not ready, so isPlaying is
     * false and getCurrentPosition returns -1 until openVideo prepares again.
     */
    public void resetToIdle() {

        currentState = STATE_ERROR;

        targetState = STATE_ERROR;

        playing = false;
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {

        AnalyticsListener.super.onPlaybackParametersChanged(eventTime, playbackParameters);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int droppedFrames,
            long elapsedMs, long bitrateEstimate) {

        AnalyticsListener.super.onAudioUnderrun(eventTime, droppedFrames, elapsedMs, bitrateEstimate);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters counters) {

        AnalyticsListener.super.onAudioDisabled(eventTime, counters);
    }

    /**
     * Extension renderer mode 0 is DefaultRenderersFactory's off mode, so only the built-in
     * renderers are used. Subclasses may override this to configure the player differently.
     */
    protected SimpleExoPlayer buildPlayer(DefaultTrackSelector trackSelector) {

        DefaultRenderersFactory factory = new DefaultRenderersFactory(getContext().getApplicationContext());

        factory.setExtensionRendererMode(0);

        return new SimpleExoPlayer.Builder(getContext(), factory)
                .setTrackSelector(trackSelector)
                .build();
    }

    /**
     * True only between the first READY callback and the next release.
     */
    @Override
    public boolean canPause() {

        return pausable;
    }

    /**
     * Both seek directions follow one rule: a ready, non-live player that reported a positive
     * duration at READY.
     */
    @Override
    public boolean canSeekBackward() {

        return isSeekable() && seekBackwardEnabled;
    }

    @Override
    public boolean canSeekForward() {

        return isSeekable() && seekForwardEnabled;
    }

    @Override
    public void onEvents(Player player, AnalyticsListener.Events events) {

        AnalyticsListener.super.onEvents(player, events);
    }

    @Override
    public void onVolumeChanged(float volume) {

        Player.Listener.super.onVolumeChanged(volume);
    }

    /**
     * Releases the kept texture before the player, so the view holds no surface afterwards;
     * releaseInternal(true) also notifies the idle listener and resets targetState.
     */
    public void releaseWithSurface() {

        if (surfaceTexture != null) {

            surfaceTexture.release();

            surfaceTexture = null;
        }

        releaseInternal(true);
    }

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime,
            boolean playWhenReady, int reason) {

        AnalyticsListener.super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason);
    }

    @Override
    public void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {

        AnalyticsListener.super.onVideoDisabled(eventTime, decoderCounters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {

        AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, repeatMode);
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName,
            long initializedTimestampMs, long initializationDurationMs) {

        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    /**
     * Builds a fresh track selector and player on each call; openVideo releases the old player
     * first. Without an application context nothing is built, player stays null, and openVideo
     * then skips prepare.
     */
    protected void initializePlayer() {

        if (getContext() != null && getContext().getApplicationContext() != null) {

            AdaptiveTrackSelection.Factory parametersBuilder =

                    new AdaptiveTrackSelection.Factory();

            trackSelector = new DefaultTrackSelector(getContext(), parametersBuilder);

            lastMediaSource = null;

            player = buildPlayer(trackSelector);

            // Registered as both Player.Listener and AnalyticsListener, so several events arrive
            // twice, once through each interface.
            player.addListener(this);

            player.addAnalyticsListener(this);

            // Uses whatever Surface exists now; openVideo creates it before calling here.
            player.setVideoSurface(surface);

            // Carries the stored loop setting over to the new player.
            player.setRepeatMode(loop ? 2 : 0);
        }
    }

    private void resetResumeState() {

        resumeWindowIndex = INDEX_UNSET;

        resumePosition = 0;
    }

    /**
     * Paints one opaque black frame into the saved texture through a temporary EGL context and
     * then tears that context down, so the texture no longer shows the last video frame. Called
     * only from destroy.
     */
    private void clearEglSurface() {

        if (surfaceTexture != null) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                return;
            }

            EGL egl = EGLContext.getEGL();

            if (egl instanceof EGL10) {

                EGL10 egl10 = (EGL10) egl;
                EGLDisplay display = ((EGL10) egl).eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl10.eglInitialize(display, null);

                // Requests an 8-bit RGBA config that can render OpenGL ES 2.0.
                int[] attrList = {
                        EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE, 0, EGL10.EGL_NONE};

                EGLConfig[] configs = new EGLConfig[1];

                // Create config.
                int[] numConfigs = new int[1];
                // Only the first matching config is kept.
                egl10.eglChooseConfig(display, attrList, configs, configs.length, numConfigs);
                EGLConfig config = configs[0];

                // Create context.
                EGLContext context = egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE});

                // The window surface targets the SurfaceTexture itself, so the cleared frame is
                // what the view shows next.
                EGLSurface eglSurface = egl10.eglCreateWindowSurface(display, config,
                        surfaceTexture, new int[]{EGL14.EGL_NONE});

                // Must be current before the GLES20 calls, which act on whichever context is
                // current.
                egl10.eglMakeCurrent(display, eglSurface, eglSurface, context);
                // Clear frame.
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                egl10.eglSwapBuffers(display, eglSurface);
                // Release resource.
                egl10.eglDestroySurface(display, eglSurface);
                egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl10.eglDestroyContext(display, context);
                egl10.eglTerminate(display);

            } else {

                FastLogUtils.e(TAG, "failed to getEGL!");
            }
        }
    }

    private void initAudioManager() {

        // "audio" is the value of Context.AUDIO_SERVICE. If no AudioManager is returned,
        // audioManager stays null and both focus helpers do nothing.
        Object service = this.getContext().getApplicationContext().getSystemService("audio");

        if (service instanceof AudioManager) {

            audioManager = (AudioManager) service;
        } else {

            FastLogUtils.e(TAG, "failed to get AudioManager!");
        }
    }

    /**
     * Ready means a player exists and currentState is COMPLETED, PREPARED, PLAYING or PAUSED.
     */
    public boolean isPlayerReady() {

        return player != null && currentState != STATE_ERROR &&
                currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    /**
     * Called only from getDuration, which stores the answer in live.
     */
    private boolean isLiveStream() {

        if (player == null) {

            return false;
        }

        Object manifest = player.getCurrentManifest();

        if (manifest == null) {

            return false;
        }

        // Only an HlsManifest is examined. The stream counts as live unless its media playlist
        // is present and has an end tag. A missing manifest or any other type counts as not
        // live.
        if (manifest instanceof HlsManifest) {

            HlsMediaPlaylist playlist = ((HlsManifest) manifest).mediaPlaylist;

            if (playlist != null && playlist.hasEndTag) {

                return false;
            } else {

                return true;
            }
        } else {

            return false;
        }
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {

        AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format);
    }

    @Override
    public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int droppedFrames) {

        AnalyticsListener.super.onAudioSessionIdChanged(eventTime, droppedFrames);
    }

    @Override
    public int getAudioSessionId() {

        return audioSessionId;
    }

    @Override
    public int getBufferPercentage() {

        // Percentage of the media the player has buffered, or 0 when there is no player.
        return player != null ? player.getBufferedPercentage() : 0;
    }

    @Override
    public int getCurrentPosition() {

        // Position in milliseconds, cut to int, or -1 when the player is not ready or the stream
        // is live; savePlaybackPosition stores this value.
        if (isPlayerReady() && !live) {

            return (int) player.getCurrentPosition();
        } else {

            return -1;
        }
    }

    public int getCurrentState() {

        return currentState;
    }

    /**
     * Returns the duration in milliseconds, or -1 when not ready or live, and refreshes live on
     * every call. For example, a 5000 ms clip returns 5000 and leaves live false. An 800 ms clip
     * returns 800, but 800 / 1000 is 0, so live becomes true. A player that is not ready returns
     * -1 and also sets live.
     */
    @Override
    public int getDuration() {

        live = isLiveStream();

        int duration;

        if (isPlayerReady() && !live) {

            // Negative values are clamped to 0 after the cast to int.
            duration = Math.max(0, (int) player.getDuration());
        } else {

            duration = -1;
        }

        if (!live && (duration <= 0 || duration / 1000 == 0)) {
            // A stream without a duration of at least one second is treated as live.
            live = true;
        }

        return duration;
    }

    public boolean getMuted() {

        return muted;
    }

    /**
     * Reports the player's actual volume when a player exists, and otherwise falls back to the
     * stored flag.
     */
    public boolean getMutedComputedStyle() {

        if (player != null) {

            return player.getVolume() <= 0;
        } else {

            return muted;
        }
    }

    public String getObjectFitType() {

        return objectFitType;
    }

    public ExoPlayerListener getOnPreparedListener() {

        return preparedListener;
    }

    public int getTargetState() {

        return targetState;
    }

    public int getVideoHeight() {

        return videoHeight;
    }

    public Uri getVideoURI() {

        return videoUri;
    }

    public int getVideoWidth() {

        return videoWidth;
    }

    @Override
    public void onMetadata(Metadata metadata) {

        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onCues(List cues) {

        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long droppedFrames) {

        AnalyticsListener.super.onAudioPositionAdvancing(eventTime, droppedFrames);
    }

    @Override
    public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {

        AnalyticsListener.super.onDrmSessionReleased(eventTime);
    }

    public boolean isPreparing() {

        return currentState == STATE_PREPARING;
    }

    /**
     * Returns whether the player is actually playing.
     *
     * @return Whether the player is actually playing.
     */
    @Override
    public boolean isPlaying() {

        return isPlayerReady() && playing;
    }

    @Override
    public void onDeviceVolumeChanged(int trackType, boolean isSelected) {

        Player.Listener.super.onDeviceVolumeChanged(trackType, isSelected);
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {

        AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
    }

    @Override
    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int totalFrames, int droppedFrames) {

        AnalyticsListener.super.onSurfaceSizeChanged(eventTime, totalFrames, droppedFrames);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {

        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {

        AnalyticsListener.super.onShuffleModeChanged(eventTime, shuffleModeEnabled);
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {

        AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format);
    }

    /**
     * Requests audio focus.
     */
    protected void requestAudioFocus() {

        // Requests AUDIOFOCUS_GAIN on the music stream for the supplied listener; without a
        // listener or an AudioManager, no request is made.
        if (audioManager != null && audioFocusListener != null) {

            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

        // A null size is ignored and the previous width and height are kept.
        if (videoSize == null) {

            return;
        }

        videoWidth = videoSize.width;

        videoHeight = videoSize.height;

        // Same rule as the five-argument onVideoSizeChanged: sizes with a zero side are stored but not applied.
        if (videoWidth != 0 && videoHeight != 0) {

            if (getSurfaceTexture() != null) {

                getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);

                requestLayout();
            }
        }
    }

    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int reason, long mediaTimeMs) {

        AnalyticsListener.super.onDroppedVideoFrames(eventTime, reason, mediaTimeMs);
    }

    @Override
    public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {

        AnalyticsListener.super.onPlayerReleased(eventTime);
    }

    /**
     * Only clears the stored URI. The current player is not touched, but later openVideo calls
     * return early.
     */
    public void clearVideoUri() {

        this.videoUri = null;
    }

    @Override
    public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception error) {

        AnalyticsListener.super.onAudioSinkError(eventTime, error);
    }

    @Override
    public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {

        AnalyticsListener.super.onVolumeChanged(eventTime, volume);
    }

    /**
     * Returns early only when the user has paused a live stream; in every other case it calls
     * openVideo.
     */
    public void openVideoIfAllowed() {

        if (userPaused && live) {

            return;
        }

        openVideo();
    }

    /**
     * Needs a URI, a saved texture and a data source factory; otherwise it returns with nothing
     * changed.
     */
    private void openVideo() {

        if (videoUri == null || surfaceTexture == null) {

            return;
        }

        if (dataSourceFactory == null) {

            return;
        }

        // false keeps targetState and skips the idle listener, so a start requested earlier still
        // applies; if the duration is positive, the old position is saved first.
        releaseInternal(false);

        // releaseInternal has just released any previous Surface, so a new one is built on the
        // saved texture. It must exist before initializePlayer hands it to the player.
        if (surface == null) {

            surface = new Surface(surfaceTexture);
        }

        // isPlayerReady stays false until a READY callback moves this to STATE_PREPARED.
        currentState = STATE_PREPARING;

        requestAudioFocus();

        initializePlayer();

        // Source events arrive on handler and go to this view.
        mediaSource = buildMediaSource(videoUri, handler, this);

        // INDEX_UNSET means no saved position. Otherwise the saved window index and position go to
        // the player before the source, and the second argument to prepare becomes false.
        boolean haveResumePosition = resumeWindowIndex != INDEX_UNSET;

        if (player != null) {

            if (haveResumePosition) {

                player.seekTo(resumeWindowIndex, resumePosition);
            }

            // LoopingMediaSource queues the source playCount times; for example, with playCount 3
            // the video plays three times in a row.
            player.prepare(new LoopingMediaSource(mediaSource, playCount),
                    !haveResumePosition, false);

            // The prepared source now matches playCount, so start does not need to rebuild it
            // after completion.
            playCountChanged = false;
        }
    }

    @Override
    public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {

        AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {

        AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
    }

    /**
     * Stops and releases the player without saving the position, and notifies the idle listener
     * only when a player existed. It then gives up audio focus and paints the saved texture black.
     * The Surface and the texture themselves are kept.
     */
    public void destroy() {

        if (player != null) {

            player.stop();

            player.release();

            player = null;

            currentState = STATE_IDLE;

            targetState = STATE_IDLE;

            if (idleListener != null) {

                idleListener.onIdle();
            }
        }

        abandonAudioFocus();

        clearEglSurface();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {

        super.onInitializeAccessibilityEvent(event);

        // Reports this class's name to accessibility services; the node info below does the same.
        event.setClassName(TextureVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {

        super.onInitializeAccessibilityNodeInfo(info);

        info.setClassName(TextureVideoView.class.getName());
    }

    /**
     * Measures the view to the video size scaled by objectFitType. Example: with 1080 x 1920
     * available and a 1920 x 1080 video, widthRatio is 0.5625 and heightRatio about 1.778. contain
     * picks 0.5625 for 1080 x 607, cover picks 1.778 for about 3413 x 1920, and scale-down picks
     * 0.5625 because it is below 1.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Used as they are when the video size is still unknown.
        int videoWidth = getDefaultSize(this.videoWidth, widthMeasureSpec);

        int videoHeight = getDefaultSize(this.videoHeight, heightMeasureSpec);

        if (this.videoWidth > 0 && this.videoHeight > 0) {

            int screenWidth = MeasureSpec.getSize(widthMeasureSpec);

            int screenHeight = MeasureSpec.getSize(heightMeasureSpec);

            // The factor that would make the video exactly as wide, or exactly as tall, as the
            // space offered.
            float widthRatio = screenWidth / (float) this.videoWidth;

            float heightRatio = screenHeight / (float) this.videoHeight;

            float scale;

            switch (objectFitType) {

                case "fill": {

                    // 0 marks that no scaling step follows.
                    scale = 0;

                    // The measure specs are passed on as they are; their mode bits lie outside the size mask.
                    videoWidth = widthMeasureSpec;

                    videoHeight = heightMeasureSpec;

                    break;
                }
                case "contain": {

                    scale = Math.min(widthRatio, heightRatio);

                    break;
                }
                case "cover": {

                    scale = Math.max(widthRatio, heightRatio);

                    break;
                }
                case "scale-down": {

                    // Like contain, but it never enlarges: a 640 x 360 video in 1080 x 1920 gets
                    // min(1.6875, 5.33, 1) = 1.
                    scale = Math.min(Math.min(widthRatio, heightRatio), 1);

                    break;
                }
                default: {

                    // An unrecognized mode keeps the natural video size.
                    scale = 1;

                    break;
                }
            }

            if (scale != 0) {

                // Fractional pixels are dropped by the int cast.
                videoWidth = (int) (this.videoWidth * scale);

                videoHeight = (int) (this.videoHeight * scale);
            }
        }

        setMeasuredDimension(videoWidth, videoHeight);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onCues(AnalyticsListener.EventTime eventTime, List cues) {

        AnalyticsListener.super.onCues(eventTime, cues);
    }

    /**
     * Same as releaseInternal(true); the saved texture is left in place.
     */
    public void release() {

        releaseInternal(true);
    }

    /**
     * release the player
     *
     * @param doAbandonAudioFocus 是否通知空闲监听并重置目标状态
     */
    private void releaseInternal(boolean doAbandonAudioFocus) {

        if (player != null) {

            // The position is saved only when getDuration is positive, and that call refreshes
            // live first.
            if (getDuration() > 0) {

                savePlaybackPosition();
            }

            // The state becomes IDLE before the player is dropped, so isPlayerReady is false from
            // here on.
            currentState = STATE_IDLE;

            player.release();

            player = null;
        }

        if (idleListener != null && doAbandonAudioFocus) {

            idleListener.onIdle();
        }

        if (doAbandonAudioFocus) {

            targetState = STATE_IDLE;
        }

        // The Surface is always released, so the next openVideo builds a new one on the kept
        // texture.
        if (surface != null) {

            surface.release();

            surface = null;
        }

        // Runs whichever value the flag has.
        abandonAudioFocus();

        // Pause and seek abilities are cleared and return only on the next READY callback.
        playing = false;

        seekBackwardEnabled = false;

        seekForwardEnabled = false;

        pausable = false;
    }

    /**
     * A finished non-live video ignores pause. Otherwise targetState becomes PAUSED first, so a
     * READY that arrives later does not auto-start; the player and pauseListener are touched only
     * when already ready.
     */
    @Override
    public void pause() {

        if (!live && currentState == STATE_COMPLETED) {

            return;
        }

        targetState = STATE_PAUSED;

        if (isPlayerReady()) {

            if (player != null) {

                player.setPlayWhenReady(false);

                currentState = STATE_PAUSED;

                playing = false;
            }

            if (pauseListener != null) {

                pauseListener.onPause();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady,
            int playbackState) {

        AnalyticsListener.super.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
    }

    @Override
    public void onCues(CueGroup cues) {

        Player.Listener.super.onCues(cues);
    }

    /**
     * Needs a non-null player; in this class it is called only from releaseInternal while the
     * player exists. getCurrentPosition gives -1 for live streams, and that is what gets stored.
     */
    protected void savePlaybackPosition() {

        resumeWindowIndex = player.getCurrentMediaItemIndex();

        resumePosition = getCurrentPosition();
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName,
            long initializedTimestampMs, long initializationDurationMs) {

        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {

        AnalyticsListener.super.onLoadingChanged(eventTime, shuffleModeEnabled);
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format,
            DecoderReuseEvaluation decoderReuseEvaluation) {

        AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception error) {

        AnalyticsListener.super.onAudioCodecError(eventTime, error);
    }

    /**
     * When seekable, the player seeks now and resumePosition drops to 0; otherwise the request is
     * kept in resumePosition. Example: seekTo(5000) before READY stores 5000, which
     * onSurfaceTextureSizeChanged seeks to once a sized surface and a start request meet.
     */
    @Override
    public void seekTo(int position) {

        if (isSeekable()) {

            player.seekTo(position);

            position = 0;
        }

        resumePosition = position;
    }

    public void setInternalErrorListener(IoErrorListener internalErrorListener) {

        this.internalErrorListener = internalErrorListener;
    }

    public void setListener(PlayerStateListener listener) {

        this.playbackListener = listener;
    }

    public void setLoop(boolean loop) {

        if (player != null) {
            // 是否循环播放：2 为循环播放，0 为关闭循环
            player.setRepeatMode(loop ? 2 : 0);
        }

        this.loop = loop;
    }

    /**
     * Volume is either 0 or full; onPlaybackStateChanged and onPlayerStateChanged apply the flag
     * again on each READY that moves the view to PREPARED.
     */
    public void setMuted(boolean muted) {

        if (player != null) {

            player.setVolume(muted ? 0.0F : 1.0F);
        }

        this.muted = muted;
    }

    public void setObjectFitType(String objectFitType) {

        this.objectFitType = objectFitType;
    }

    public void setOnAudioFocusChangeListener(
            AudioManager.OnAudioFocusChangeListener listener) {

        audioFocusListener = listener;
    }

    public void setOnIdleListener(IdleListener listener) {

        idleListener = listener;
    }

    /**
     * Register a callback to be invoked when playback is paused.
     *
     * @param listener The callback that will be run
     */
    public void setOnPauseListener(PauseListener listener) {

        pauseListener = listener;
    }

    public void setOnPlayingListener(PlayingListener listener) {

        playingListener = listener;
    }

    public void setOnPreparedListener(ExoPlayerListener listener) {

        preparedListener = listener;
    }

    public void setOnPreparingListener(PreparingListener listener) {

        preparingListener = listener;
    }

    /**
     * Only records the new count; it reaches the player on the next openVideo or when start
     * restarts a completed video.
     */
    public void setPlayCount(int playCount) {

        if (playCount != this.playCount) {

            this.playCount = playCount;

            playCountChanged = true;
        }
    }

    /**
     * false keeps the texture through the next onSurfaceTextureDestroyed only.
     */
    public void setShouldReleaseSurface(boolean shouldRelease) {

        shouldReleaseSurface = shouldRelease;
    }

    /**
     * Speed must be positive, and pitch stays at 1. Without a player the value is dropped, not
     * stored.
     */
    public void setSpeed(float speed) {

        if (speed <= 0) {

            FastLogUtils.e(TAG, "Receive illegal speed value, must greater than 0");

            return;
        }

        if (player != null) {

            FastLogUtils.d(TAG, "set video speed :" + speed);

            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1);

            player.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * Overloads TextureView's method by parameter type: this one sets surfaceStateListener, not
     * the texture listener installed in the constructor.
     */
    public void setSurfaceTextureListener(SurfaceStateListener listener) {

        surfaceStateListener = listener;
    }

    public void setUserPause(boolean userPaused) {

        this.userPaused = userPaused;
    }

    /**
     * Opens at once; if no texture exists yet, openVideo returns without preparing.
     */
    public void setVideoURI(Uri uri) {

        videoUri = uri;

        resumePosition = 0;

        openVideo();

        requestLayout();

        invalidate();
    }

    /**
     * Sets targetState to PLAYING but starts the player only if it is already ready. Without a
     * player, openVideo begins preparation, and the READY callback later sees targetState and
     * calls start again, which then plays.
     */
    @Override
    public void start() {

        if (player != null && live && currentState == STATE_PAUSED) {

            // 播放暂停的直播

            openVideo();
        } else if (player != null) {

            // A finished non-live video rewinds to 0. If the play count changed since the source
            // was built, a new LoopingMediaSource with the current count is handed to the player first.
            if (!live && currentState == STATE_COMPLETED) {

                // 播放完成的视频
                if (playCountChanged) {

                    player.prepare(new LoopingMediaSource(mediaSource, playCount));

                    playCountChanged = false;
                }

                // Seeks at once, because a completed non-live player counts as seekable.
                seekTo(0);
            } else {

                FastLogUtils.d(TAG, "Other cases.");
            }

            // Focus is requested again on each start with an existing player; openVideo requests
            // it itself in the other branches.
            requestAudioFocus();
        } else {

            openVideo();
        }

        targetState = STATE_PLAYING;

        if (isPlayerReady()) {

            currentState = STATE_PLAYING;

            player.setPlayWhenReady(true);

            playing = true;

            if (playingListener != null) {

                playingListener.onPlaying();
            }
        }
    }

    /**
     * Same READY handling as onPlaybackStateChanged, but playWhenReady is passed through to
     * playbackListener unchanged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        if (playbackListener != null) {

            playbackListener.onPlayerStateChanged(playWhenReady, playbackState);
        }

        if (playbackState == PLAYER_STATE_READY) {

            if (currentState != STATE_PLAYING && currentState != STATE_PAUSED && currentState != STATE_PREPARED) {

                currentState = STATE_PREPARED;

                pausable = true;

                if (getDuration() > 0) {

                    seekBackwardEnabled = true;

                    seekForwardEnabled = true;
                }

                setMuted(muted);

                if (preparedListener != null) {

                    preparedListener.onExoPlayerReady(player);
                }

                if (targetState == STATE_PLAYING) {

                    start();
                }
            }
        }
    }

    @Override
    public void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception error) {

        AnalyticsListener.super.onVideoCodecError(eventTime, error);
    }

    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime,
            MediaLoadData mediaLoadData) {

        AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
    }

    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {

        AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {

        AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
    }

    @Override
    public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime,
            MediaLoadData mediaLoadData) {

        AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
    }

    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition,
            Player.PositionInfo newPosition, int reason) {

        AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
    }

    @Override
    public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {

        AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
    }

    @Override
    public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String videoCodec) {

        AnalyticsListener.super.onAudioDecoderReleased(eventTime, videoCodec);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks trackGroups) {

        AnalyticsListener.super.onTracksChanged(eventTime, trackGroups);
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName,
            long initializationDurationMs) {

        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs);
    }

    /**
     * Declares no callbacks.
     */
    public interface PreparingListener {

    }

    public interface PlayingListener {

        void onPlaying();
    }

    public interface PauseListener {

        void onPause();
    }

    public interface IdleListener {

        void onIdle();
    }

    /**
     * Called from the texture listener: onSurfaceAvailable each time a texture arrives, and
     * onSurfaceReleased only when a destroyed texture is actually released.
     */
    public interface SurfaceStateListener {

        void onSurfaceAvailable();

        void onSurfaceReleased();
    }
}
