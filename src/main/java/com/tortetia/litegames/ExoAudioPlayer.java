/*
 * Plays one audio item through an ExoPlayer built in the constructor and mirrors its progress into
 * the shared AudioBean. The bean's type works as the playing flag, 1 while playing and 0
 * otherwise. Its duration value carries the current offset and its position value the end point,
 * and an offset that reaches a positive end point counts as finished. pause() takes transient
 * audio focus and starts or resumes playback, while play() stops playback and saves the offset.
 * prepare() does what play() does, then notifies the controller, drops focus and reports page
 * stay. Losing focus calls setState(7) and then prepare(), and release() calls prepare() before
 * freeing the player.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;
import com.huawei.appgallery.audiokit.impl.AudioStateCache;
import com.huawei.appgallery.audiokit.impl.PlayerCallback;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ExoAudioPlayer extends AudioPlayerBase {
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this player.
     */
    private Handler handler = new Handler();
    /**
     * Read only in updateProgress: when true, the buffered percentage is copied into the bean
     * index and passed to onBuffering.
     */
    private boolean progressTracking;
    private SimpleExoPlayer player;

    /** Progress updater used while Exoplayer is playing. */
    private final Runnable progressUpdater =
            new Runnable() {
                @Override
                public void run() {
                    // Stops without rescheduling when there is no bean.
                    if (audioBean == null) {
                        return;
                    }
                    updateProgress();
                    long now = SystemClock.uptimeMillis();
                    // Calculate the delay until the next update in order to schedule it exactly at the
                    // beginning of the next second.
                    long delayMs = 1000 - (now % 1000);
                    // Example: for now = 12345 the delay is 1000 - 345 = 655, so the next run
                    // lands at 13000.
                    long nextTime = now + delayMs;

                    // A zero type means not playing, so every pending callback and message on the
                    // handler is cleared instead of scheduling the next run.
                    if (audioBean.getType() == 0) {
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        handler.postAtTime(progressUpdater, nextTime);
                    }
                }
            };

    public ExoAudioPlayer() {
        initPlayer();
    }

    /**
     * Registered with the player in initPlayer; it overrides none of the callback methods.
     */
    Player.Listener playerListener =
            new Player.Listener() {};

    /**
     * Copies the player's current position into the bean's duration value, or the end point once
     * the player is in STATE_ENDED, so an ended item reads as complete. The bean update runs under
     * the instance lock, while the controller callbacks run outside it.
     */
    private void updateProgress() {
        if (audioBean != null && player != null) {
            synchronized (this) {
                long duration = player.getCurrentPosition();
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    duration = audioBean.getPosition();
                }
                audioBean.setDuration(duration);
                if (progressTracking) {
                    int index = player.getBufferedPercentage();
                    if (audioBean.getIndex() != index) {
                        audioBean.setIndex(index);
                        if (audioController != null) {
                            audioController.onBuffering(index);
                        }
                    }
                }
            }
            if (audioController != null) {
                audioController.onProgressChanged((int) audioBean.getDuration(), (int) audioBean.getPosition());
            }
            // Completion check: an offset at or past a positive end point clamps the offset,
            // clears the type, stops the player and calls onComplete. Example: end point 30000 and
            // offset 30010 give an offset of 30000 and onComplete fires. An end point of 0 never
            // completes.
            if (audioBean.getDuration() >= audioBean.getPosition() && audioBean.getPosition() > 0) {
                audioBean.setDuration(audioBean.getPosition());
                audioBean.setType(0);
                player.setPlayWhenReady(false);
                player.stop();
                if (audioController != null) {
                    audioController.onComplete();
                }
            }
        }
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioKit.INSTANCE.d("ExoAudioPlayer", "onAudioFocusChange:" + focusChange);
            switch (focusChange) {
                // Only permanent or transient focus loss acts. Other changes are ignored, so
                // playback does not resume when focus comes back.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // 7 is passed as the play mode of the time report, which is sent before
                    // playback stops.
                    setState(7);
                    prepare();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void prepare() {
        AudioKit.INSTANCE.d("ExoAudioPlayer", "pause");
        play();
        if (audioController != null) {
            audioController.onPause();
        }
        releaseAudioFocus();
        AudioPlayerManager.getInstance().reportPageStay();
    }

    private void releaseAudioFocus() {
        AudioManager audioManager = AudioPlayerManager.getInstance().getAudioManager();
        if (null != audioManager) {
            audioManager.abandonAudioFocus(audioFocusListener);
            AudioKit.INSTANCE.d("ExoAudioPlayer", "abandonAudioFocus");
        }
    }

    @Override
    public void play() {
        AudioKit.INSTANCE.d("ExoAudioPlayer", "pauseInternal");
        if (audioBean != null) {
            audioBean.setType(0);
            // A finished item keeps the end point as its offset instead of the player position, so
            // the next pause() call rewinds it to 0.
            if (isPlaybackFinished()) {
                audioBean.setDuration(audioBean.getPosition());
            } else if (player != null) {
                audioBean.setDuration((int) player.getCurrentPosition());
            }
        }
        if (isPlaying()) {
            player.setPlayWhenReady(false);
        }
        // Removes only the progressUpdater posts; any other handler messages stay queued.
        handler.removeCallbacks(progressUpdater);
    }

    private boolean isPlaybackFinished() {
        boolean result = false;
        // Either check alone marks the item finished: the bean offset reaching a positive end
        // point, or the player being in STATE_ENDED.
        if (audioBean != null && audioBean.getDuration() >= audioBean.getPosition() && audioBean.getPosition() > 0) {
            result = true;
        }
        if (player != null && player.getPlaybackState() == Player.STATE_ENDED) {
            result = true;
        }
        return result;
    }

    @Override
    public void pause() {
        AudioKit.INSTANCE.d("ExoAudioPlayer", "play");
        if (player != null && audioBean != null) {
            requestAudioFocus();
            audioBean.setType(1);
            if (audioBean.getDuration() >= audioBean.getPosition() && audioBean.getPosition() > 0) {
                audioBean.setDuration(0);
            }
            if (isPlaying()) {
                AudioKit.INSTANCE.d("ExoAudioPlayer", "isPlaying");
                player.seekTo(audioBean.getDuration());
            } else if (isPaused()) {
                AudioKit.INSTANCE.d("ExoAudioPlayer", "isPaused");
                player.seekTo(audioBean.getDuration());
                player.setPlayWhenReady(true);
            } else {
                // The bean's title serves as the media URL.
                String url = getMediaUrl();
                openDataSource(url);
            }
            playPosition = SystemClock.uptimeMillis();
        }
    }

    private void requestAudioFocus() {
        // 申请焦点
        AudioManager audioManager = AudioPlayerManager.getInstance().getAudioManager();
        if (null != audioManager) {
            // The result is not checked, so playback goes ahead even when focus is denied.
            int requestFocusResult = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            AudioKit.INSTANCE.d("ExoAudioPlayer", "requestFocusResult=" + requestFocusResult);
        }
    }

    private boolean isPaused() {
        boolean result = false;
        if (player != null) {
            int state = player.getPlaybackState();
            boolean whenReady = player.getPlayWhenReady();
            // True once the player has left STATE_IDLE and either getPlayWhenReady() is false or playback has
            // ended.
            if (state != Player.STATE_IDLE && (!whenReady || state == Player.STATE_ENDED)) {
                result = true;
            }
        }
        return result;
    }

    private String getMediaUrl() {
        return audioBean == null ? null : audioBean.getTitle();
    }

    @Override
    public void setState(int playMode) {

        long playTime = 0;
        if (playPosition != -1) {
            playTime = (SystemClock.uptimeMillis() - playPosition);
            playPosition = -1;
        }

        if (audioBean != null && (playTime > 0 || playMode == 5)) {
            AudioKit.INSTANCE.d("ExoAudioPlayer", "play time : logId=" + audioBean.getIconUrl()
                    + ",playTime=" + playTime
                    + ",serviceType=" + audioBean.getStyle()
                    + ",playMode=" + playMode
                    + ",logSource=" + audioBean.getExtra());
            AnalyticsApi.onEvent("340102",
                    PlayTimeReporter.buildPlayParams(playTime, audioBean.getStyle(),
                            audioBean.getIconUrl(), playMode, audioBean.getExtra()));
        }
    }

    @Override
    public void seekTo(long mesc) {
        AudioKit.INSTANCE.d("ExoAudioPlayer", "seek position=" + mesc);
        if (audioBean == null || player == null) {
            return;
        }
        // Seeking to or past the end point marks the item finished in both the bean and the state
        // cache before the player seeks.
        if (mesc >= audioBean.getPosition()) {
            audioBean.setDuration(audioBean.getPosition());
            audioBean.setType(0);
            AudioStateCache.getInstance().updateState(audioBean, 2, 0);
        }
        player.seekTo(mesc);
        // The cache receives the requested offset as given, even when it is past the end point.
        AudioStateCache.getInstance().updateDuration(audioBean.getAudioId(), mesc);
    }

    @Override
    public void setAudioBean(AudioBean playerBean) {
        if (playerBean == null) {
            return;
        }
        // A bean that is not equal under AudioBean.equals replaces the current one and stops the
        // player. Passing an equal bean leaves playback running.
        if (this.audioBean == null
                || !this.audioBean.equals(playerBean)) {
            this.audioBean = playerBean;
            if (player != null) {
                player.stop();
            }
        }
    }

    @Override
    public void setAudioController(PlayerCallback audiocontroller) {
        this.audioController = audiocontroller;
    }

    @Override
    public void release() {
        AudioKit.INSTANCE.d("ExoAudioPlayer", "stop");
        // prepare() runs first so the offset is saved and focus is released while the player still
        // exists. After this the player field is null and pause() does nothing.
        prepare();
        if (player != null) {
            player.release();
            player = null;
        }
        if (audioBean != null) {
            // The index returns to 0; it is set again only by buffering updates in updateProgress.
            audioBean.setIndex(0);
        }
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * True when play is requested and playback has not ended, so a player that is still buffering
     * with play-when-ready set counts as playing.
     */
    public boolean isPlaying() {
        boolean result = false;
        if (player != null) {
            result = player.getPlayWhenReady();
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Any exception leaves player null, which turns the playback methods into no-ops.
     */
    private void initPlayer() {
        try {
            com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl();
            // The custom buffering values apply when either level is under its threshold.
            // Otherwise the plain DefaultLoadControl instance is kept.
            if (DeviceInfo2.getInstance().getEmuiSdkInt() < 17 || DeviceInfo2.getInstance().getMagicSdkInt() < 33) {
                com.google.android.exoplayer2.DefaultLoadControl.Builder mDefaultLoadControl = new com.google.android.exoplayer2.DefaultLoadControl.Builder();
                // Buffer bounds in milliseconds: minimum 150000, maximum 300000, 2500 before
                // playback starts and 5000 after a rebuffer.
                mDefaultLoadControl.setBufferDurationsMs(150000, 300000, 2500, 5000);
                loadControl = mDefaultLoadControl.build();
            }
            Context context = ApplicationWrapper.getInstance().getContext();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector);
            builder.setLoadControl(loadControl);
            player = builder.build();
            // CLOSEST_SYNC lets seeks snap to the nearest sync point, so the landing position can
            // differ from the requested offset.
            player.setSeekParameters(com.google.android.exoplayer2.SeekParameters.CLOSEST_SYNC);
            player.addListener(playerListener);
        } catch (Exception e) {
            AudioKit.INSTANCE.e("ExoAudioPlayer", "initMediaPlayer error: " + e.toString());
        }
    }

    private void openDataSource(String url) {
        // Checks the bean's URL rather than the url argument; the only caller passes that same
        // value.
        if (TextUtils.isEmpty(getMediaUrl()) || player == null) {
            return;
        }
        try {
            AudioKit.INSTANCE.d("ExoAudioPlayer", "setDataSource");
            final com.google.android.exoplayer2.source.MediaSource mediaSource = createMediaSource(Uri.parse(url));
            // After the source is set and playback is requested, the player seeks to the stored
            // offset, so a reopened source starts from the saved point. Errors are logged and
            // swallowed.
            player.prepare();
            player.setMediaSource(mediaSource);
            player.setPlayWhenReady(true);
            if (audioBean != null) {
                player.seekTo(audioBean.getDuration());
            }
        } catch (Exception e) {
            AudioKit.INSTANCE.e("ExoAudioPlayer", "openMediaPlayer exception:" + e.getMessage());
        }
    }

    /**
     * Builds a progressive media source over a default data source whose user agent comes from the
     * package name.
     */
    private com.google.android.exoplayer2.source.MediaSource createMediaSource(Uri uri) {
        Context context = ApplicationWrapper.getInstance().getContext();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getPackageName()));
        return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    }
}
