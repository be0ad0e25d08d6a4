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
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.h3;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.i;
import com.google.android.exoplayer2.source.f1;
import com.google.android.exoplayer2.source.h0;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.l;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.i0;
import com.google.android.exoplayer2.source.p0;
import com.google.android.exoplayer2.source.q0;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.v0;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.u2;
import com.google.android.exoplayer2.u3;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.r;
import com.google.android.exoplayer2.upstream.v;
import com.google.android.exoplayer2.util.l0;
import com.google.android.exoplayer2.v3;
import com.google.android.exoplayer2.video.x;
import com.google.android.exoplayer2.z2;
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

/**
 * A TextureView that plays a URI through ExoPlayer. currentState is the state the player has
 * reached and targetState is the one the caller asked for. The READY callbacks close the gap: a
 * start() requested during preparation begins playback once the player reports READY.
 */
public class TextureVideoView extends TextureView implements MediaController.MediaPlayerControl, Player.d,
        AnalyticsListener, q0 {
    private static final String TAG = "TextureVideoView";
    /**
     * currentState and targetState take these values.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 1;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_PREPARING = 5;
    private static final int STATE_PREPARED = 6;
    private static final int STATE_PLAYING = 7;
    private static final int STATE_PAUSED = 8;
    /**
     * Matches ExoPlayer's Player.STATE_READY value.
     */
    private static final int PLAYER_STATE_READY = 3;
    private static final int INDEX_UNSET = -1;
    private static final int CONTENT_TYPE_DASH = 0;
    private static final int CONTENT_TYPE_SS = 1;
    private static final int CONTENT_TYPE_HLS = 2;
    private static final int CONTENT_TYPE_RTSP = 3;
    private static final int CONTENT_TYPE_OTHER = 4;
    /**
     * One cookie store shared by every instance in the process.
     */
    private static final CookieManager cookieManager;

    private Uri videoUri;
    private int currentState;
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer player;
    private f1 lastMediaSource;
    private p0 mediaSource;
    private r.a_2 dataSourceFactory;
    private int resumeWindowIndex;
    private int resumePosition;
    private ExoPlayerListener preparedListener;
    private boolean live;
    private boolean userPaused;
    private Surface surface;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private PreparingListener preparingListener;
    private PlayingListener playingListener;
    private PauseListener pauseListener;
    private IdleListener idleListener;
    private Handler handler;
    private AudioManager audioManager;
    private IoErrorListener internalErrorListener;
    private boolean pausable;
    private boolean seekForwardEnabled;
    private boolean seekBackwardEnabled;
    private boolean playing;
    private int audioSessionId;
    private int targetState;

    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The first texture is kept for the life of the view. On later attaches the kept
            // texture is put back, so the player's Surface, which wraps it, stays valid.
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

            // A size change restarts playback only when the caller asked for playing and the new
            // size is non-zero. A nonzero resumePosition is a seek that seekTo could not apply
            // earlier; it is applied before start.
            boolean isPlaying = targetState == STATE_PLAYING;

            boolean hasValidSize = width > 0 && height > 0;

            if (player != null && isPlaying && hasValidSize) {

                if (resumePosition != 0) {

                    seekTo(resumePosition);
                }

                start();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // shouldReleaseSurface is one-shot. When false, this destroy keeps the texture and the
            // player, and the flag is set back to true so the next destroy releases both.
            if (shouldReleaseSurface) {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }

                if (surfaceStateListener != null) {
                    surfaceStateListener.onSurfaceReleased();
                }

                releaseInternal(false);
            } else {

                shouldReleaseSurface = true;
            }

            // Returning false tells TextureView not to release the SurfaceTexture itself. That
            // only happens on the branch that keeps surfaceTexture, so it can be reattached later.
            return surfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
    private SurfaceStateListener surfaceStateListener;
    private SurfaceTexture surfaceTexture = null;
    private boolean shouldReleaseSurface;

    private boolean muted = false;
    private boolean loop = false;
    private int playCount = 1;
    private boolean playCountChanged = false;
    private String objectFitType = "contain";
    private PlayerStateListener playbackListener;
    private int videoWidth = 0;
    private int videoHeight = 0;

    static {

        cookieManager = new CookieManager();

        // Cookies are stored only for the server that set them.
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

        resetResumeState();

        // Null when no application context is available; openVideo then refuses to open anything.
        dataSourceFactory = buildDataSourceFactory(true);

        handler = new Handler();

        // Installs the shared manager as the process-wide default CookieHandler, once per process
        // rather than per view. It replaces whatever default was set before.
        if (CookieHandler.getDefault() != cookieManager) {

            CookieHandler.setDefault(cookieManager);
        }

        setSurfaceTextureListener(surfaceTextureListener);

        setFocusable(true);
        setFocusableInTouchMode(true);

        currentState = STATE_IDLE;
        targetState = currentState;

        // Default is to release the texture and player when the surface is destroyed.
        shouldReleaseSurface = true;

        initAudioManager();
    }

    /**
     * Returns null without an application context. The bandwidth meter is attached only when asked
     * for; the extra factories passed to the DASH and SmoothStreaming builders are built without
     * one.
     */
    private r.a_2 buildDataSourceFactory(boolean useBandwidthMeter) {

        if (getContext() != null && getContext().getApplicationContext() != null) {

            Context applicationContext = getContext().getApplicationContext();

            String appName = applicationContext.getApplicationInfo().name;

            String userAgent = l0.n0(applicationContext, appName);

            DefaultBandwidthMeter bandWidthMeter = useBandwidthMeter
                    ? new DefaultBandwidthMeter.Builder(applicationContext).a()
                    : null;
            v.b dataSource = new v.b().d(userAgent).c(bandWidthMeter);

            return new DefaultDataSourceFactory(applicationContext,
                    bandWidthMeter, dataSource);
        }

        return null;
    }

    private p0 buildMediaSource(Uri uri, @Nullable Handler handler,
            @Nullable q0 listener) {

        int type = l0.p0(uri);

        p0 source;

        // Any type outside the five constants returns null before the handler and listener are
        // attached below.
        switch (type) {

            case CONTENT_TYPE_DASH:

                source = new DashMediaSource.Factory(
                        new i.a_2(dataSourceFactory),
                        buildDataSourceFactory(false)).a(
                        z2.c(uri));

                break;

            case CONTENT_TYPE_SS:

                source = new SsMediaSource.Factory(
                        new com.google.android.exoplayer2.source.smoothstreaming.b.a_2(
                                dataSourceFactory),
                        buildDataSourceFactory(false)).a(z2.c(uri));

                break;

            case CONTENT_TYPE_HLS:

                source = new HlsMediaSource.Factory(dataSourceFactory)
                        .a(z2.c(uri));

                break;

            case CONTENT_TYPE_RTSP:

                source = new RtspMediaSource.Factory().a(z2.c(uri));

                break;

            case CONTENT_TYPE_OTHER:

                source = new v0.b(dataSourceFactory).a(z2.c(uri));

                break;

            default: {

                return null;
            }
        }

        source.d(handler, listener);

        return source;
    }

    @Override
    public void A0(AnalyticsListener.a_2 eventTime, TrackSelectionParameters trackSelectionParameters) {

        AnalyticsListener.super.A0(eventTime, trackSelectionParameters);
    }

    @Override
    public void A1(AnalyticsListener.a_2 eventTime, u2 format,
            DecoderReuseEvaluation decoderReuseEvaluation) {

        AnalyticsListener.super.A1(eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void B0(TrackSelectionParameters parameters) {

        Player.d.super.B0(parameters);
    }

    @Override
    public void B1(boolean playWhenReady, int playbackState) {

        Player.d.super.B1(playWhenReady, playbackState);
    }

    @Override
    public void C(Player.e oldPosition, Player.e newPosition, int reason) {

        Player.d.super.C(oldPosition, newPosition, reason);
    }

    @Override
    public void C1(int windowIndex, @Nullable p0.b mediaPeriodId, h0 loadEventInfo,
            com.google.android.exoplayer2.source.l0 mediaLoadData) {

    }

    @Override
    public void D(int repeatMode) {

        Player.d.super.D(repeatMode);
    }

    @Override
    public void D0(int width, int height) {

        Player.d.super.D0(width, height);
    }

    @Override
    public void D1(AnalyticsListener.a_2 eventTime, Player.b events) {

        AnalyticsListener.super.D1(eventTime, events);
    }

    @Override
    public void E(boolean canAdvertiseSession) {

        Player.d.super.E(canAdvertiseSession);
    }

    @Override
    public void E0(AnalyticsListener.a_2 eventTime) {

        AnalyticsListener.super.E0(eventTime);
    }

    @Override
    public void E1(AnalyticsListener.a_2 eventTime, Object output, long renderTimeMs) {

        AnalyticsListener.super.E1(eventTime, output, renderTimeMs);
    }

    @Override
    public void F(AnalyticsListener.a_2 eventTime, String videoCodec) {

        AnalyticsListener.super.F(eventTime, videoCodec);
    }

    @Override
    public void F0(PlaybackException error) {

        Player.d.super.F0(error);
    }

    @Override
    public void F1(AnalyticsListener.a_2 eventTime, int trackType,
            com.google.android.exoplayer2.decoder.e decoderCounters) {

        AnalyticsListener.super.F1(eventTime, trackType, decoderCounters);
    }

    @Override
    public void G(AnalyticsListener.a_2 eventTime, long totalFrames, int droppedFrames) {

        AnalyticsListener.super.G(eventTime, totalFrames, droppedFrames);
    }

    @Override
    public void G0(AnalyticsListener.a_2 eventTime,
            com.google.android.exoplayer2.decoder.e videoDecoderCounters) {

        AnalyticsListener.super.G0(eventTime, videoDecoderCounters);
    }

    @Override
    public void G1(AnalyticsListener.a_2 eventTime, DeviceInfo deviceInfo) {

        AnalyticsListener.super.G1(eventTime, deviceInfo);
    }

    @Override
    public void H(AnalyticsListener.a_2 eventTime, int state) {

        AnalyticsListener.super.H(eventTime, state);
    }

    @Override
    public void H0(AnalyticsListener.a_2 eventTime) {

        AnalyticsListener.super.H0(eventTime);
    }

    @Override
    public void H1(AnalyticsListener.a_2 eventTime, boolean isPlaying) {

        AnalyticsListener.super.H1(eventTime, isPlaying);
    }

    @Override
    public void I(int windowIndex, @Nullable p0.b mediaPeriodId, com.google.android.exoplayer2.source.l0 mediaLoadData) {

    }

    @Override
    public void I0(AnalyticsListener.a_2 eventTime, int droppedFrames,
            long elapsedMs, long bitrateEstimate) {

        AnalyticsListener.super.I0(eventTime, droppedFrames, elapsedMs, bitrateEstimate);
    }

    @Override
    public void J(int windowIndex, @Nullable p0.b mediaPeriodId, h0 loadEventInfo,
            com.google.android.exoplayer2.source.l0 mediaLoadData) {

    }

    @Override
    public void J0(AnalyticsListener.a_2 eventTime, int rendererIndex, boolean tunneling) {

        AnalyticsListener.super.J0(eventTime, rendererIndex, tunneling);
    }

    @Override
    public void J1(int windowIndex, @Nullable p0.b mediaPeriodId, h0 loadEventInfo,
            com.google.android.exoplayer2.source.l0 mediaLoadData,
            IOException error,
            boolean wasCanceled) {

        // Load errors are forwarded only when an error listener is set; the other load callbacks
        // do nothing.
        if (internalErrorListener != null) {

            internalErrorListener.onIoError(error);
        }
    }

    @Override
    public void K(AnalyticsListener.a_2 eventTime, Exception error) {

        AnalyticsListener.super.K(eventTime, error);
    }

    @Override
    public void K0(int reason) {

        Player.d.super.K0(reason);
    }

    @Override
    public void K1(boolean isLoading) {

        Player.d.super.K1(isLoading);
    }

    @Override
    public void L(Player.b events) {

        Player.d.super.L(events);
    }

    @Override
    public void L0(AnalyticsListener.a_2 eventTime, int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {

        videoWidth = width;

        videoHeight = height;

        // A zero width or height leaves the buffer size and layout untouched. Otherwise the
        // texture buffer is resized and layout reruns so onMeasure uses the new video size.
        if (videoWidth != 0 && videoHeight != 0) {

            if (getSurfaceTexture() != null) {

                getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);

                requestLayout();
            }
        }
    }

    protected void abandonAudioFocus() {

        if (audioManager != null && audioFocusListener != null) {

            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public void M(AnalyticsListener.a_2 eventTime) {

        AnalyticsListener.super.M(eventTime);
    }

    @Override
    public void N(AnalyticsListener.a_2 eventTime, int reason) {

        AnalyticsListener.super.N(eventTime, reason);
    }

    @Override
    public void N0(AnalyticsListener.a_2 eventTime, int trackType,
            u2 format) {

        AnalyticsListener.super.N0(eventTime, trackType, format);
    }

    @Override
    public void O(AnalyticsListener.a_2 eventTime, boolean isPlaying) {

        AnalyticsListener.super.O(eventTime, isPlaying);
    }

    @Override
    public void O0(AnalyticsListener.a_2 eventTime) {

        AnalyticsListener.super.O0(eventTime);
    }

    @Override
    public void P(AnalyticsListener.a_2 eventTime, MediaMetadata mediaMetadata) {

        AnalyticsListener.super.P(eventTime, mediaMetadata);
    }

    @Override
    public void P0(AnalyticsListener.a_2 eventTime, h0 loadEventInfo,
            com.google.android.exoplayer2.source.l0 mediaLoadData) {

        AnalyticsListener.super.P0(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void Q(u3 timeline, int reason) {

        Player.d.super.Q(timeline, reason);
    }

    @Override
    public void Q0(AnalyticsListener.a_2 eventTime, int trackType,
            String decoderName, long initializationDurationMs) {

        AnalyticsListener.super.Q0(eventTime, trackType, decoderName, initializationDurationMs);
    }

    @Override
    public void R(AnalyticsListener.a_2 eventTime, PlaybackException error) {

        AnalyticsListener.super.R(eventTime, error);
    }

    @Override
    public void R0(AnalyticsListener.a_2 eventTime, PlaybackException error) {

        AnalyticsListener.super.R0(eventTime, error);
    }

    @Override
    public void S(AnalyticsListener.a_2 eventTime,
            com.google.android.exoplayer2.decoder.e decoderCounters) {

        AnalyticsListener.super.S(eventTime, decoderCounters);
    }

    @Override
    public void S0(v3 trackGroups) {

        Player.d.super.S0(trackGroups);
    }

    @Override
    public void T(int windowIndex, @Nullable p0.b mediaPeriodId, h0 loadEventInfo,
            com.google.android.exoplayer2.source.l0 mediaLoadData) {

    }

    @Override
    public void T0(AnalyticsListener.a_2 eventTime, int repeatMode) {

        AnalyticsListener.super.T0(eventTime, repeatMode);
    }

    @Override
    public void U(AnalyticsListener.a_2 eventTime, h0 loadEventInfo,
            com.google.android.exoplayer2.source.l0 mediaLoadData, IOException error, boolean wasCanceled) {

        AnalyticsListener.super.U(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

    @Override
    public void U0(boolean isLoading) {

        Player.d.super.U0(isLoading);
    }

    @Override
    public void V(AnalyticsListener.a_2 eventTime, int trackType,
            com.google.android.exoplayer2.decoder.e decoderCounters) {

        AnalyticsListener.super.V(eventTime, trackType, decoderCounters);
    }

    @Override
    public void V0(int windowIndex, p0.b mediaPeriodId, com.google.android.exoplayer2.source.l0 mediaLoadData) {

    }

    @Override
    public void W(int playbackState) {

        if (playbackListener != null) {

            playbackListener.onPlayerStateChanged(
                    playbackState == PLAYER_STATE_READY, playbackState);
        }

        if (playbackState == PLAYER_STATE_READY) {

            // Same READY handling as t(), but here the listener's first argument is whether the
            // state equals READY, not playWhenReady.
            if (currentState != STATE_PLAYING && currentState != STATE_PAUSED) {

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
    public void W0(AnalyticsListener.a_2 eventTime, com.google.android.exoplayer2.text.e cues) {

        AnalyticsListener.super.W0(eventTime, cues);
    }

    @Override
    public void X(AnalyticsListener.a_2 eventTime, String decoderName,
            long initializedTimestampMs) {

        AnalyticsListener.super.X(eventTime, decoderName, initializedTimestampMs);
    }

    @Override
    public void X0() {

        Player.d.super.X0();
    }

    public boolean isSeekable() {

        return isPlayerReady() && !live;
    }

    @Override
    public void Y(AnalyticsListener.a_2 eventTime, Metadata metadata) {

        AnalyticsListener.super.Y(eventTime, metadata);
    }

    @Override
    public void Y0(PlaybackException error) {

        if (playbackListener != null) {

            playbackListener.onPlayerError(error);
        }
    }

    /**
     * STATE_COMPLETED is what makes start() rewind and pause() a no-op for non-live content.
     */
    public void markCompleted() {

        playing = false;

        currentState = STATE_COMPLETED;

        targetState = currentState;
    }

    @Override
    public void Z(DeviceInfo deviceInfo) {

        Player.d.super.Z(deviceInfo);
    }

    @Override
    public void Z0(AnalyticsListener.a_2 eventTime) {

        AnalyticsListener.super.Z0(eventTime);
    }

    /**
     * Both states become STATE_ERROR, so isPlayerReady stays false until a new player is opened.
     */
    public void resetToIdle() {

        currentState = STATE_ERROR;

        targetState = STATE_ERROR;

        playing = false;
    }

    @Override
    public void a(boolean skipSilenceEnabled) {

        Player.d.super.a(skipSilenceEnabled);
    }

    @Override
    public void a1(AnalyticsListener.a_2 eventTime, h3 playbackParameters) {

        AnalyticsListener.super.a1(eventTime, playbackParameters);
    }

    @Override
    public void b0(MediaMetadata mediaMetadata) {

        Player.d.super.b0(mediaMetadata);
    }

    @Override
    public void b1(AnalyticsListener.a_2 eventTime, int droppedFrames,
            long elapsedMs, long bitrateEstimate) {

        AnalyticsListener.super.b1(eventTime, droppedFrames, elapsedMs, bitrateEstimate);
    }

    @Override
    public void c0(boolean shuffleModeEnabled) {

        Player.d.super.c0(shuffleModeEnabled);
    }

    @Override
    public void c1(AnalyticsListener.a_2 eventTime, com.google.android.exoplayer2.decoder.e counters) {

        AnalyticsListener.super.c1(eventTime, counters);
    }

    protected SimpleExoPlayer buildPlayer(DefaultTrackSelector trackSelector) {

        DefaultRenderersFactory factory = new DefaultRenderersFactory(getContext().getApplicationContext());

        factory.j(0);

        return new SimpleExoPlayer.Builder(getContext(), factory)
                .c(trackSelector)
                .a();
    }

    @Override
    public boolean canPause() {

        return pausable;
    }

    @Override
    public boolean canSeekBackward() {

        // Needs a ready, non-live player plus a flag that is set only on READY with a positive
        // duration.
        return isSeekable() && seekBackwardEnabled;
    }

    @Override
    public boolean canSeekForward() {

        return isSeekable() && seekForwardEnabled;
    }

    @Override
    public void d0(Player player, AnalyticsListener.b events) {

        AnalyticsListener.super.d0(player, events);
    }

    @Override
    public void d1(float volume) {

        Player.d.super.d1(volume);
    }

    public void releaseWithSurface() {

        // The kept texture is released first, so the TextureView's own destroy callback finds
        // nothing to keep.
        if (surfaceTexture != null) {

            surfaceTexture.release();

            surfaceTexture = null;
        }

        releaseInternal(true);
    }

    @Override
    public void e0(AnalyticsListener.a_2 eventTime,
            boolean playWhenReady, int reason) {

        AnalyticsListener.super.e0(eventTime, playWhenReady, reason);
    }

    @Override
    public void e1(AnalyticsListener.a_2 eventTime, com.google.android.exoplayer2.decoder.e decoderCounters) {

        AnalyticsListener.super.e1(eventTime, decoderCounters);
    }

    @Override
    public void f0(AnalyticsListener.a_2 eventTime, int repeatMode) {

        AnalyticsListener.super.f0(eventTime, repeatMode);
    }

    @Override
    public void f1(AnalyticsListener.a_2 eventTime, String decoderName,
            long initializedTimestampMs, long initializationDurationMs) {

        AnalyticsListener.super.f1(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    protected void initializePlayer() {

        // Without an application context no player is built and player stays null; openVideo
        // checks for that.
        if (getContext() != null && getContext().getApplicationContext() != null) {

            com.google.android.exoplayer2.trackselection.r.b parametersBuilder =

                    new com.google.android.exoplayer2.trackselection.r.b();

            trackSelector = new DefaultTrackSelector(getContext(), parametersBuilder);

            lastMediaSource = null;

            player = buildPlayer(trackSelector);

            player.O(this);

            player.m0(this);

            player.f(surface);
        }
    }

    private void resetResumeState() {

        // INDEX_UNSET tells openVideo there is no saved window to return to.
        resumeWindowIndex = INDEX_UNSET;

        resumePosition = 0;
    }

    private void clearEglSurface() {

        if (surfaceTexture != null) {

            // Below JELLY_BEAN no frame is cleared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                return;
            }

            // A temporary OpenGL ES 2 context paints one opaque black frame into the kept texture
            // and is then torn down. This way the last video frame is not shown after destroy.
            EGL egl = EGLContext.getEGL();

            if (egl instanceof EGL10) {

                EGL10 egl10 = (EGL10) egl;
                EGLDisplay display = ((EGL10) egl).eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl10.eglInitialize(display, null);

                int[] attrList = {
                        EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE, 0, EGL10.EGL_NONE};

                EGLConfig[] configs = new EGLConfig[1];

                // Create config.
                int[] numConfigs = new int[1];
                egl10.eglChooseConfig(display, attrList, configs, configs.length, numConfigs);
                EGLConfig config = configs[0];

                // Create context.
                EGLContext context = egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE});

                EGLSurface eglSurface = egl10.eglCreateWindowSurface(display, config,
                        surfaceTexture, new int[]{EGL14.EGL_NONE});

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

        // "audio" is the value of Context.AUDIO_SERVICE. On failure audioManager stays null and
        // focus calls do nothing.
        Object service = this.getContext().getApplicationContext().getSystemService("audio");

        if (service instanceof AudioManager) {

            audioManager = (AudioManager) service;
        } else {

            FastLogUtils.e(TAG, "failed to get AudioManager!");
        }
    }

    private boolean isPlayerReady() {

        // True from STATE_PREPARED onward, including playing, paused and completed. It is false
        // while idle, preparing, after an error or without a player.
        return player != null && currentState != STATE_ERROR &&
                currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    private boolean isLiveStream() {

        if (player == null) {

            return false;
        }

        Object manifest = player.c();

        if (manifest == null) {

            return false;
        }

        // Only a manifest of type l is examined. The stream counts as live unless its playlist c
        // is present and its o flag is set. A missing manifest or any other type counts as not
        // live.
        if (manifest instanceof l) {

            HlsMediaPlaylist playlist = ((l) manifest).c;

            if (playlist != null && playlist.o) {

                return false;
            } else {

                return true;
            }
        } else {

            return false;
        }
    }

    @Override
    public void g0(AnalyticsListener.a_2 eventTime, u2 format) {

        AnalyticsListener.super.g0(eventTime, format);
    }

    @Override
    public void g1(AnalyticsListener.a_2 eventTime, int droppedFrames) {

        AnalyticsListener.super.g1(eventTime, droppedFrames);
    }

    @Override
    public int getAudioSessionId() {

        return audioSessionId;
    }

    @Override
    public int getBufferPercentage() {

        // 0 without a player.
        return player != null ? player.i() : 0;
    }

    @Override
    public int getCurrentPosition() {

        if (isPlayerReady() && !live) {

            return (int) player.getCurrentPosition();
        } else {

            // -1 means no usable position: the player is not ready or the stream is live.
            return -1;
        }
    }

    public int getCurrentState() {

        return currentState;
    }

    @Override
    public int getDuration() {

        // Calling this has a side effect: it recomputes live, which isSeekable,
        // getCurrentPosition, pause, start and openVideoIfAllowed all read. The READY callbacks
        // call it, so live is refreshed there before anything else checks it.
        live = isLiveStream();

        int duration;

        if (isPlayerReady() && !live) {

            duration = Math.max(0, (int) player.getDuration());
        } else {

            duration = -1;
        }

        // Worked example: a reported duration of 999 ms gives 999 / 1000 == 0, so the stream is
        // marked live; 1000 ms or more keeps it seekable. A duration of -1 from a player that is
        // not ready also marks it live.
        if (!live && (duration <= 0 || duration / 1000 == 0)) {
            // A stream without a duration of at least one second is treated as live.
            live = true;
        }

        return duration;
    }

    public boolean getMuted() {

        return muted;
    }

    public boolean getMutedComputedStyle() {

        if (player != null) {

            // Reports the player's actual volume: 0 or less counts as muted. Without a player it
            // falls back to the stored flag.
            return player.p0() <= 0;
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
    public void h(Metadata metadata) {

        Player.d.super.h(metadata);
    }

    @Override
    public void i(List cues) {

        Player.d.super.i(cues);
    }

    @Override
    public void i0(AnalyticsListener.a_2 eventTime, long droppedFrames) {

        AnalyticsListener.super.i0(eventTime, droppedFrames);
    }

    @Override
    public void i1(AnalyticsListener.a_2 eventTime) {

        AnalyticsListener.super.i1(eventTime);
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
    public void j0(int trackType, boolean isSelected) {

        Player.d.super.j0(trackType, isSelected);
    }

    @Override
    public void j1(AnalyticsListener.a_2 eventTime, x videoSize) {

        AnalyticsListener.super.j1(eventTime, videoSize);
    }

    @Override
    public void k0(AnalyticsListener.a_2 eventTime, int totalFrames, int droppedFrames) {

        AnalyticsListener.super.k0(eventTime, totalFrames, droppedFrames);
    }

    @Override
    public void k1(Player player, Player.c_2 events) {

        Player.d.super.k1(player, events);
    }

    @Override
    public void l0(AnalyticsListener.a_2 eventTime, boolean shuffleModeEnabled) {

        AnalyticsListener.super.l0(eventTime, shuffleModeEnabled);
    }

    @Override
    public void l1(AnalyticsListener.a_2 eventTime, u2 format) {

        AnalyticsListener.super.l1(eventTime, format);
    }

    /**
     * Requests audio focus.
     */
    protected void requestAudioFocus() {

        // No focus is requested unless both an AudioManager and a focus listener are present.
        if (audioManager != null && audioFocusListener != null) {

            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void m(x videoSize) {

        if (videoSize == null) {

            return;
        }

        videoWidth = videoSize.g;

        videoHeight = videoSize.h;

        // Same rule as L0: sizes with a zero side are stored but not applied.
        if (videoWidth != 0 && videoHeight != 0) {

            if (getSurfaceTexture() != null) {

                getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);

                requestLayout();
            }
        }
    }

    @Override
    public void m0(AnalyticsListener.a_2 eventTime, int reason, long mediaTimeMs) {

        AnalyticsListener.super.m0(eventTime, reason, mediaTimeMs);
    }

    @Override
    public void m1(AnalyticsListener.a_2 eventTime) {

        AnalyticsListener.super.m1(eventTime);
    }

    public void clearVideoUri() {

        this.videoUri = null;
    }

    @Override
    public void n0(AnalyticsListener.a_2 eventTime, Exception error) {

        AnalyticsListener.super.n0(eventTime, error);
    }

    @Override
    public void n1(AnalyticsListener.a_2 eventTime, float volume) {

        AnalyticsListener.super.n1(eventTime, volume);
    }

    public void openVideoIfAllowed() {

        // A live stream the user paused stays closed; everything else reopens.
        if (userPaused && live) {

            return;
        }

        openVideo();
    }

    private void openVideo() {

        // Nothing opens until both a URI and an available texture exist; onSurfaceTextureAvailable
        // does not call this itself. A null dataSourceFactory (no application context at
        // construction) also blocks every open.
        if (videoUri == null || surfaceTexture == null) {

            return;
        }

        if (dataSourceFactory == null) {

            return;
        }

        // releaseInternal(false) drops any previous player but keeps targetState and sends no idle
        // callback, so a pending start request survives the reopen.
        releaseInternal(false);

        // The Surface wraps the kept texture and is reused while it exists. releaseInternal nulls
        // it, so in practice a fresh one is made on each open.
        if (surface == null) {

            surface = new Surface(surfaceTexture);
        }

        // The state is set before the player is built, so any READY callback sees STATE_PREPARING
        // and takes the first-ready path.
        currentState = STATE_PREPARING;

        requestAudioFocus();

        initializePlayer();

        mediaSource = buildMediaSource(videoUri, handler, this);

        // INDEX_UNSET means no saved position. Otherwise the saved window index and position go to
        // the player before the source, and the second argument to q0 becomes false.
        boolean haveResumePosition = resumeWindowIndex != INDEX_UNSET;

        if (player != null) {

            if (haveResumePosition) {

                player.B(resumeWindowIndex, resumePosition);
            }

            player.q0(new i0(mediaSource, playCount),
                    !haveResumePosition, false);

            // The source just built already carries the current playCount, so a pending count
            // change is consumed here.
            playCountChanged = false;
        }
    }

    @Override
    public void o0(AnalyticsListener.a_2 eventTime, boolean isLoading) {

        AnalyticsListener.super.o0(eventTime, isLoading);
    }

    @Override
    public void o1(AnalyticsListener.a_2 eventTime, h0 loadEventInfo,
            com.google.android.exoplayer2.source.l0 mediaLoadData) {

        AnalyticsListener.super.o1(eventTime, loadEventInfo, mediaLoadData);
    }

    public void destroy() {

        // The idle listener is notified only when a player existed. Audio focus is abandoned and
        // the frame cleared in every case.
        if (player != null) {

            player.t0();

            player.release();

            player = null;

            currentState = STATE_IDLE;

            targetState = STATE_IDLE;

            if (idleListener != null) {

                idleListener.onIdle();
            }
        }

        abandonAudioFocus();

        // The clear runs after the player is released, so it targets the kept texture only if the
        // view still holds one.
        clearEglSurface();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {

        super.onInitializeAccessibilityEvent(event);

        event.setClassName(TextureVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {

        super.onInitializeAccessibilityNodeInfo(info);

        info.setClassName(TextureVideoView.class.getName());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Without a known video size the view takes the default size from the specs. A scale of 0
        // marks the fill case, which skips the scaling below.
        int videoWidth = getDefaultSize(this.videoWidth, widthMeasureSpec);

        int videoHeight = getDefaultSize(this.videoHeight, heightMeasureSpec);

        if (this.videoWidth > 0 && this.videoHeight > 0) {

            int screenWidth = MeasureSpec.getSize(widthMeasureSpec);

            int screenHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Worked example: a 1080x1920 view and a 1920x1080 video give widthRatio 0.5625 and
            // heightRatio about 1.778. contain uses 0.5625, giving 1080x607; cover uses 1.778,
            // giving about 3413x1920; scale-down uses min(0.5625, 1) = 0.5625. An unknown fit type
            // keeps the video's own size.
            float widthRatio = screenWidth / (float) this.videoWidth;

            float heightRatio = screenHeight / (float) this.videoHeight;

            float scale;

            switch (objectFitType) {

                case "fill": {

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

                    scale = Math.min(Math.min(widthRatio, heightRatio), 1);

                    break;
                }
                default: {

                    scale = 1;

                    break;
                }
            }

            if (scale != 0) {

                videoWidth = (int) (this.videoWidth * scale);

                videoHeight = (int) (this.videoHeight * scale);
            }
        }

        setMeasuredDimension(videoWidth, videoHeight);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

        Player.d.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void p(h3 playbackParameters) {

        Player.d.super.p(playbackParameters);
    }

    @Override
    public void p0(AnalyticsListener.a_2 eventTime, List cues) {

        AnalyticsListener.super.p0(eventTime, cues);
    }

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

            currentState = STATE_IDLE;

            if (getDuration() > 0) {

                savePlaybackPosition();
            }

            player.release();

            player = null;
        }

        // With doAbandonAudioFocus false (reopen or texture destroy), the idle listener is not
        // called and targetState is kept; audio focus is abandoned either way.
        if (idleListener != null && doAbandonAudioFocus) {

            idleListener.onIdle();
        }

        if (doAbandonAudioFocus) {

            targetState = STATE_IDLE;
        }

        // The Surface is released and nulled so the next openVideo wraps the kept texture in a
        // fresh one.
        if (surface != null) {

            surface.release();

            surface = null;
        }

        abandonAudioFocus();

        // The capability flags are cleared until the next READY enables them again.
        playing = false;

        seekBackwardEnabled = false;

        seekForwardEnabled = false;

        pausable = false;
    }

    @Override
    public void pause() {

        // Pausing a finished non-live video is ignored, and targetState is left unchanged.
        if (!live && currentState == STATE_COMPLETED) {

            return;
        }

        // targetState is set even before the player is ready, so the READY callbacks will not
        // start playback afterwards.
        targetState = STATE_PAUSED;

        if (isPlayerReady()) {

            if (player != null) {

                player.o(false);

                currentState = STATE_PAUSED;

                playing = false;
            }

            // The pause listener fires only when the player was ready, not for a pause recorded in
            // advance.
            if (pauseListener != null) {

                pauseListener.onPause();
            }
        }
    }

    @Override
    public void q0(AnalyticsListener.a_2 eventTime, boolean playWhenReady,
            int playbackState) {

        AnalyticsListener.super.q0(eventTime, playWhenReady, playbackState);
    }

    @Override
    public void r(com.google.android.exoplayer2.text.e cues) {

        Player.d.super.r(cues);
    }

    /**
     * Must be called while player is non-null.
     */
    protected void savePlaybackPosition() {

        resumeWindowIndex = player.b0();

        resumePosition = getCurrentPosition();
    }

    @Override
    public void r0(AnalyticsListener.a_2 eventTime, String decoderName,
            long initializedTimestampMs, long initializationDurationMs) {

        AnalyticsListener.super.r0(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void r1(AnalyticsListener.a_2 eventTime, boolean shuffleModeEnabled) {

        AnalyticsListener.super.r1(eventTime, shuffleModeEnabled);
    }

    @Override
    public void s0(AnalyticsListener.a_2 eventTime, u2 format,
            DecoderReuseEvaluation decoderReuseEvaluation) {

        AnalyticsListener.super.s0(eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void s1(AnalyticsListener.a_2 eventTime, Exception error) {

        AnalyticsListener.super.s1(eventTime, error);
    }

    @Override
    public void seekTo(int position) {

        if (isSeekable()) {

            player.seekTo(position);

            // The seek went through, so no pending position is kept. When the seek cannot be
            // applied, including on live streams, the position is stored and applied on the next
            // surface size change.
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

    public void setMuted(boolean muted) {

        if (player != null) {

            // Mute is a volume of 0 rather than a separate flag; unmuting restores full volume
            // 1.0, not a previous level.
            player.e(muted ? 0.0F : 1.0F);
        }

        // Stored even without a player, so READY applies it to the next player.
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

    public void setPlayCount(int playCount) {

        // A change is only flagged. It reaches the player on the next openVideo, or in start()
        // after completion.
        if (playCount != this.playCount) {

            this.playCount = playCount;

            playCountChanged = true;
        }
    }

    /**
     * false keeps the texture and player through the next surface destroy only.
     */
    public void setShouldReleaseSurface(boolean shouldRelease) {

        shouldReleaseSurface = shouldRelease;
    }

    public void setSpeed(float speed) {

        // Zero or negative speeds are rejected. With no player the speed is dropped, not stored.
        if (speed <= 0) {

            FastLogUtils.e(TAG, "Receive illegal speed value, must greater than 0");

            return;
        }

        if (player != null) {

            FastLogUtils.d(TAG, "set video speed :" + speed);

            h3 playbackParameters = new h3(speed, 1);

            player.d(playbackParameters);
        }
    }

    /**
     * An overload taking SurfaceStateListener, not TextureView's listener. The constructor's call
     * with a TextureView.SurfaceTextureListener still goes to the superclass method.
     */
    public void setSurfaceTextureListener(SurfaceStateListener listener) {

        surfaceStateListener = listener;
    }

    public void setUserPause(boolean userPaused) {

        this.userPaused = userPaused;
    }

    public void setVideoURI(Uri uri) {

        videoUri = uri;

        // Only the position is cleared; a saved window index from an earlier release is still used
        // by openVideo.
        resumePosition = 0;

        openVideo();

        requestLayout();

        invalidate();
    }

    @Override
    public void start() {

        // A paused live stream is reopened from scratch, not resumed.
        if (player != null && live && currentState == STATE_PAUSED) {

            // 播放暂停的直播

            openVideo();
        } else if (player != null) {

            // A finished non-live video rewinds to 0. If the play count changed since the source
            // was built, a new i0 with the current count is handed to the player first.
            if (!live && currentState == STATE_COMPLETED) {

                // 播放完成的视频
                if (playCountChanged) {

                    player.a(new i0(mediaSource, playCount));

                    playCountChanged = false;
                }

                seekTo(0);
            } else {

                FastLogUtils.d(TAG, "Other cases.");
            }

            requestAudioFocus();
        } else {

            // With no player, a new one is opened. openVideo leaves currentState at
            // STATE_PREPARING, so the isPlayerReady block below is skipped and the READY callback
            // starts playback instead.
            openVideo();
        }

        // targetState is set on every path, even when playback cannot begin yet, so a later READY
        // or surface size change can begin playback.
        targetState = STATE_PLAYING;

        if (isPlayerReady()) {

            currentState = STATE_PLAYING;

            player.o(true);

            playing = true;

            if (playingListener != null) {

                playingListener.onPlaying();
            }
        }
    }

    @Override
    public void t(boolean playWhenReady, int playbackState) {

        if (playbackListener != null) {

            playbackListener.onPlayerStateChanged(playWhenReady, playbackState);
        }

        if (playbackState == PLAYER_STATE_READY) {

            // Only the first READY after preparing moves to STATE_PREPARED. A READY that follows
            // rebuffering while playing or paused leaves the state and flags as they are.
            if (currentState != STATE_PLAYING && currentState != STATE_PAUSED) {

                currentState = STATE_PREPARED;

                pausable = true;

                // Seek flags are enabled only for a positive, non-live duration. getDuration also
                // refreshes live here.
                if (getDuration() > 0) {

                    seekBackwardEnabled = true;

                    seekForwardEnabled = true;
                }

                // The mute choice is stored across players, so it is reapplied to each newly built
                // one.
                setMuted(muted);

                if (preparedListener != null) {

                    preparedListener.onExoPlayerReady(player);
                }

                // Deferred start: start() called while preparing only set targetState, and
                // playback begins here.
                if (targetState == STATE_PLAYING) {

                    start();
                }
            }
        }
    }

    @Override
    public void t0(AnalyticsListener.a_2 eventTime, Exception error) {

        AnalyticsListener.super.t0(eventTime, error);
    }

    @Override
    public void t1(AnalyticsListener.a_2 eventTime,
            com.google.android.exoplayer2.source.l0 mediaLoadData) {

        AnalyticsListener.super.t1(eventTime, mediaLoadData);
    }

    @Override
    public void u0() {

        Player.d.super.u0();
    }

    @Override
    public void u1(AnalyticsListener.a_2 eventTime, h0 loadEventInfo,
            com.google.android.exoplayer2.source.l0 mediaLoadData) {

        AnalyticsListener.super.u1(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void v0(AnalyticsListener.a_2 eventTime, int state) {

        AnalyticsListener.super.v0(eventTime, state);
    }

    @Override
    public void v1(AnalyticsListener.a_2 eventTime,
            com.google.android.exoplayer2.source.l0 mediaLoadData) {

        AnalyticsListener.super.v1(eventTime, mediaLoadData);
    }

    @Override
    public void w0(AnalyticsListener.a_2 eventTime) {

        AnalyticsListener.super.w0(eventTime);
    }

    @Override
    public void w1(AnalyticsListener.a_2 eventTime, Player.e oldPosition,
            Player.e newPosition, int reason) {

        AnalyticsListener.super.w1(eventTime, oldPosition, newPosition, reason);
    }

    @Override
    public void x0(AnalyticsListener.a_2 eventTime, z2 mediaItem, int reason) {

        AnalyticsListener.super.x0(eventTime, mediaItem, reason);
    }

    @Override
    public void x1(AnalyticsListener.a_2 eventTime, String videoCodec) {

        AnalyticsListener.super.x1(eventTime, videoCodec);
    }

    @Override
    public void y1(z2 mediaItem, int reason) {

        Player.d.super.y1(mediaItem, reason);
    }

    @Override
    public void z0(AnalyticsListener.a_2 eventTime, v3 trackGroups) {

        AnalyticsListener.super.z0(eventTime, trackGroups);
    }

    @Override
    public void z1(AnalyticsListener.a_2 eventTime, String decoderName,
            long initializationDurationMs) {

        AnalyticsListener.super.z1(eventTime, decoderName, initializationDurationMs);
    }

    /**
     * Declares no methods and is only stored by setOnPreparingListener.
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

    public interface SurfaceStateListener {

        void onSurfaceAvailable();

        void onSurfaceReleased();
    }
}
