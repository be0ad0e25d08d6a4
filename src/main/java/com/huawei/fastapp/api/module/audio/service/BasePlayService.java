/*
 * Runs one Android audio player as a service: a client binds to it, sets a source, listener and
 * options through PlayServiceBinder, and drives playback, while notification buttons,
 * started-service intents and the audio-becoming-noisy broadcast reach the same methods. Every
 * path goes through the integer playState, which play, openMediaPlayer, the prepared callback,
 * resumePlayer, pause, stop and stopPlay move between idle, preparing, playing, paused and
 * completed. A pending seek position, a looping flag and a stream type are kept in fields so they
 * can be applied again after the MediaPlayer is reset or recreated. While playing, a Timer reports
 * progress to the AudioEventListener every 250 ms. Subclasses override only
 * registerStatusBarReceiver, so each variant listens for its own status-bar action.
 */
package com.huawei.fastapp.api.module.audio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.huawei.fastapp.api.module.audio.AudioEventListener;
import com.huawei.fastapp.api.module.audio.AudioLoaderHolder;
import com.huawei.fastapp.api.module.audio.receiver.StatusBarReceiver;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The Audio Service.
 *
 * Base class of the PlayService variants.
 */
public class BasePlayService extends Service
        implements MediaPlayer.OnCompletionListener, NotifyCallBackInterface {
    /**
     * These six keys are read from ProcessUtils and exposed to subclasses unchanged; nothing in
     * this class reads them.
     */
    protected static final String tagPrefix = ProcessUtils.launcher0Key;
    protected static final String tagSuffix = ProcessUtils.launcher1Key;
    protected static final String tagCore = ProcessUtils.launcher2Key;
    protected static final String tagExtra = ProcessUtils.launcher3Key;
    protected static final String tagMedia = ProcessUtils.launcher4Key;
    protected static final String tagNotify = ProcessUtils.launcher5Key;

    /**
     * Set to this in onCreate; the binder methods call through it, so they act on this service
     * only after onCreate has run.
     */
    protected BasePlayService instance = null;

    private static final String TAG = "PlayService";
    // 0 idle, 1 preparing, 3 playing, 4 paused, 5 buffering, 6 buffering paused, 7 completed, -1 error
    private int playState = 0;

    /**
     * Created in onCreate and reused across tracks through reset; releasePlayer sets it to null
     * and play() from idle creates it again.
     */
    private MediaPlayer mediaPlayer;
    private String url;
    private Map<String, String> httpHeaders;
    private int streamType = AudioManager.STREAM_MUSIC;
    private AudioEventListener listener;
    /**
     * Position in milliseconds applied right after the next start; zero means there is nothing to
     * apply.
     */
    private int pendingSeekPosition;
    private AudioManager audioManager;
    private AudioFocusManager audioFocusHelper;
    /**
     * Kept outside the player because reset clears MediaPlayer looping, so initMediaPlayer and
     * openMediaPlayer set it again from this field.
     */
    private boolean looping;
    private Timer progressTimer;
    private TimerTask progressTask;
    private INotifyManager notifyManager;
    // 通知栏接收
    protected StatusBarReceiver statusBarReceiver;

    private boolean notificationVisible;
    private String title;
    private String subtitle;
    private String caption;
    /**
     * Makes onLoadedData fire once per source; openMediaPlayer and setSource set it back to false.
     */
    protected boolean loadedDataSent;

    private MediaSessionManager reporter;

    protected String receiverPermission;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Broadcast permission built from the package name; registerStatusBarReceiver passes it,
        // so only senders holding it reach the status-bar receiver.
        receiverPermission = getPackageName() + ".permissions.AUDIO_RECV_BROADCAST";
        initMediaPlayer();
        reporter = new MediaSessionManager(this);
        // Found by reflection and may be null, so every notification call below checks it first.
        notifyManager = getNotifyManager();
        if (notifyManager != null) {
            notifyManager.init(this, this);
        }
        // Registers both the noisy receiver and the status-bar receiver, which unregisterReceivers
        // removes again in onDestroy.
        registerNoisyReceiver();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        FastLogUtils.d(TAG, "playservice onUnbind: ");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FastLogUtils.i(TAG, " onStartCommand intent=" + intent);
        // Intents that are null, fail SystemUtils' parse check, or carry no action are ignored, so
        // a malformed intent cannot reach the switch.
        if (intent != null && !SystemUtils.hasParseException(intent) && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "fastapp.module.audio.ACTION_MEDIA_NEXT":
                    playNext();
                    break;
                case "fastapp.module.audio.ACTION_MEDIA_PREVIOUS":
                    playPrevious();
                    break;
                case "fastapp.module.audio.ACTION_MEDIA_PLAY_PAUSE":
                    handlePlayPauseIntent(intent);
                    break;
                case "fastapp.module.audio.ACTION_MEDIA_CANCEL":
                    // Cancel: stop the music and release the player
                    stop();
                    // stop alone only resets the player; releasePlayer also gives up audio focus
                    // and frees the MediaPlayer before the service stops itself.
                    releasePlayer();
                    if (notificationVisible && notifyManager != null) {
                        notifyManager.cancelAll();
                    }
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // 初始化AudioFocusManager
        ensureAudioFocus();
        // A new binder is returned on each bind, but all binders act on the same service fields.
        return new PlayServiceBinder();
    }

    @Override
    public void onDestroy() {
        FastLogUtils.d(TAG, "playservice onDestroy: ");
        // Receivers are removed before the player is released, so no broadcast can reach a player
        // that has already been freed.
        unregisterReceivers();
        releasePlayer();
        stopForeground(true);
        super.onDestroy();
    }

    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses only when the focus helper currently allows playing; before the service is
            // bound that helper is null and the broadcast is ignored.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
                    && audioFocusHelper != null && audioFocusHelper.getCanPlay()) {
                pause();
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // A stop or setSource during async preparation moves playState away from 1, so a late
            // onPrepared for an abandoned source does not start playback.
            if (!isPreparing()) {
                return;
            }
            FastLogUtils.d(TAG, "onPrepared begin start");
            resumePlayer();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            FastLogUtils.w(TAG, " onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
            // These two codes are consumed without changing playState or telling the listener.
            if (what == -38 || what == Integer.MIN_VALUE) {
                return true;
            }
            playState = -1;
            if (listener != null) {
                listener.onError(what, extra);
                listener.onRegOrUnregBackgroundRun(false);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call
            // onCompletion.
            return true;
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        FastLogUtils.d(TAG, "playservice onCompletion ");
        // State 7 still lets getDuration read the player, so the final time update below reports
        // the full length, e.g. 185400 ms gives 185 s.
        playState = 7;
        if (listener != null) {
            listener.onComplete();
            listener.onRegOrUnregBackgroundRun(false);
        }
        if (notificationVisible && notifyManager != null) {
            notifyManager.showPause(getCurrentInfo());
        }
        if (listener != null) {
            listener.onTimeUpdate(getDuration() / 1000);
        }
        // Stops the 250 ms timer so no further progress updates follow the completion event.
        cancelProgressTimer();
    }

    @Override
    public boolean isPlaying() {
        return playState == 3;
    }

    @Override
    public boolean isPausing() {
        return playState == 4;
    }

    public int getCurrentPosition() {
        // Only the playing and paused states read the player; while idle, preparing, completed or
        // in error the position is reported as 0.
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getDuration() {
        // Completed is allowed here, unlike in getCurrentPosition, so the full length is still
        // available once the track has ended.
        if (mediaPlayer != null && (isPlaying() || isPausing() || playState == 7)) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public boolean isIdle() {
        return playState == 0;
    }

    public boolean isPreparing() {
        return playState == 1;
    }

    private void playNext() {
        FastLogUtils.i(TAG, " next event form notification ");
        // The player is reset to idle before the listener is asked for the next track, so the
        // listener can set a new source and start it from a clean state.
        stop();
        if (listener != null) {
            listener.onNext();
        }
    }

    private void playPrevious() {
        FastLogUtils.i(TAG, " previous event form notification ");
        stop();
        if (listener != null) {
            listener.onPrevious();
        }
    }

    public void seekTo(int msec) {
        FastLogUtils.d(TAG, "seekTo mPlayState=" + playState + ",msec=" + msec);
        // The position is stored first, so a seek made while not playing is applied by
        // resumePlayer after the next start.
        pendingSeekPosition = msec;
        // The seek is sent to the player only while playing; e.g. seekTo(30000) while paused just
        // leaves 30000 pending.
        if (playState != 3 || msec < 0) {
            return;
        }
        try {
            mediaPlayer.seekTo(msec);
            // Cleared after a direct seek so resumePlayer does not seek to the same position a
            // second time.
            pendingSeekPosition = 0;
        } catch (IllegalStateException e) {
            FastLogUtils.e(TAG, "seekTo error: ");
            FastLogUtils.print2Ide(Log.ERROR, "seekTo error: ");
            if (listener != null) {
                listener.onError("seek fail dueto IllegalStateException");
            }
        }
    }

    private void setLooping(boolean isloop) {
        FastLogUtils.d(TAG, "setLoop isloop= " + isloop);
        looping = isloop;
        // Also applied to the current player, so the change takes effect on a track that is
        // already loaded.
        mediaPlayer.setLooping(isloop);
    }

    private void setSeekPosition(int msec) {
        pendingSeekPosition = msec;
    }

    public void setMuted(boolean muted) {
        if (audioManager != null) {
            audioManager.setStreamMute(streamType, muted);
        }
    }

    private void setVolume(float volume) {
        // The requested volume is clamped to 0..1 before it is mapped onto the stream's volume
        // steps.
        if (volume > 1.0f) {
            volume = 1.0f;
        }
        if (volume < 0.0f) {
            volume = 0.0f;
        }

        if (audioManager != null) {
            int streamVolume;
            // The two ends map exactly to the maximum and to 0; values in between are truncated,
            // e.g. max 15 and 0.5 gives step 7.
            if (FloatUtil.floatsEqual(volume, 1.0f)) {
                streamVolume = audioManager.getStreamMaxVolume(streamType);
            } else if (FloatUtil.floatsEqual(volume, 0.0f)) {
                streamVolume = 0;
            } else {
                streamVolume = (int) (audioManager.getStreamMaxVolume(streamType) * volume);
            }
            if (streamType == AudioManager.STREAM_MUSIC) {
                audioManager.setStreamVolume(streamType, streamVolume, 0);
            } else {
                // Any stream type other than music is the voice-call stream, the only other value
                // setStreamType assigns.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, streamVolume, 0);
            }
        }
    }

    public void setStreamType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if ("voicecall".equals(type)) {
            if (mediaPlayer == null || audioManager == null) {
                return;
            }
            FastLogUtils.w(TAG, "voiceCall setStreamType mPlayState =" + playState);
            // Switching streams needs a stopped player, so the current position is saved here and
            // restored below as a pending seek.
            int pos = 0;
            if (mediaPlayer.isPlaying() == true) {
                pos = mediaPlayer.getCurrentPosition();
                // stopPlay leaves the state idle, so the play() that follows reinitialises the
                // player and prepares it again, now on the new stream type.
                stopPlay();
                streamType = AudioManager.STREAM_VOICE_CALL;
                mediaPlayer.setAudioStreamType(streamType);
                play();
            } else if (playState == 4) {
                pos = mediaPlayer.getCurrentPosition();
                stopPlay();
                streamType = AudioManager.STREAM_VOICE_CALL;
                mediaPlayer.setAudioStreamType(streamType);
            } else if (playState == 1) {
                stop();
                streamType = AudioManager.STREAM_VOICE_CALL;
                mediaPlayer.setAudioStreamType(streamType);
                play();
                return;
            } else {
                // Idle, completed or error: only the stream type changes, and it is used on the
                // next open because openMediaPlayer reads the field.
                streamType = AudioManager.STREAM_VOICE_CALL;
                mediaPlayer.setAudioStreamType(streamType);
                return;
            }
            // Set after play(), which only starts async preparation, so resumePlayer seeks to the
            // saved position once the player is prepared.
            pendingSeekPosition = pos;
        } else if ("music".equals(type)) {
            if (mediaPlayer == null || audioManager == null) {
                return;
            }
            // Same steps as the voice-call branch, but targeting STREAM_MUSIC.
            resetStreamToMusic();
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    private void unregisterReceivers() {
        if (noisyReceiver != null) {
            unregisterReceiver(noisyReceiver);
        }
        unregisterStatusBarReceiver();
    }

    private void updateProgress() {
        // Runs on the Timer thread; the field is copied into a local so a releasePlayer that sets
        // it to null meanwhile does not break this tick.
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        FastLogUtils.d(TAG, "updateProgress reset befire isloop= " + player.isLooping());
        final int position = getCurrentPosition();
        if (listener != null) {
            // Listener times are in whole seconds, e.g. 2750 ms is reported as 2.
            listener.onTimeUpdate(position / 1000);
            // The first tick with a position above zero marks the data as loaded; later ticks skip
            // this because of the flag.
            if (position > 0 && !loadedDataSent) {
                listener.onLoadedData();
                loadedDataSent = true;
            }
        }
    }

    private void notifyPlayStarted() {
        if (listener != null) {
            listener.onPlay();
        }
    }

    public void playPause() {
        if (audioFocusHelper != null) {
            // A user play/pause re-enables the focus helper, which releasePlayer and focus loss
            // may have disabled.
            audioFocusHelper.setCanPlay(true);
        }
        if (isPreparing()) {
            FastLogUtils.i(TAG, " audio module playOrPause:isPreparing");
            // Toggling while the source is still preparing cancels it and leaves the player idle
            // instead of waiting for it to be ready.
            stop();
        } else if (isPlaying()) {
            FastLogUtils.i(TAG, " audio module playOrPause:isPlaying");
            pause();
        } else {
            if (isPausing()) {
                FastLogUtils.i(TAG, " audio module playOrPause:isPausing");
                resumePlayer();
            } else {
                FastLogUtils.i(TAG, " audio module playOrPause:else");
                play();
            }
            // onPlay is sent for both resume and play, even though play only begins async
            // preparation and may return early.
            notifyPlayStarted();
        }
    }

    private void play() {
        if (url == null) {
            FastLogUtils.e(TAG, "play:mUrl == null");
            FastLogUtils.print2Ide(Log.ERROR, "play:mUrl == null");
            return;
        }
        FastLogUtils.i(TAG, "play mPlayState=" + playState);
        // Only idle, completed and error states start a new load; playing, paused or preparing
        // return here without changing anything.
        switch (playState) {
            case 0:
                ensureAudioFocus();
                // From idle the player may have been released or stopped, so it is created if
                // missing and reset before opening.
                initMediaPlayer();
                break;
            case 7:
            case -1:
                // A completed or failed player must be reset before setDataSource can be called
                // again in openMediaPlayer.
                mediaPlayer.reset();
                break;
            default:
                FastLogUtils.d(TAG, "Other cases.");
                return;
        }
        openMediaPlayer();
    }

    private void resumePlayer() {
        // Only a prepared source or a paused track can be started; other states return with no
        // change.
        if (!isPreparing() && !isPausing()) {
            FastLogUtils.i(TAG, "start:!isPreparing() && !isPausing()");
            return;
        }
        FastLogUtils.d(TAG, " start");
        // If focus is refused, the method returns with playState unchanged, so the source stays
        // prepared or paused.
        if (!audioFocusHelper.requestFocus()) {
            return;
        }
        mediaPlayer.start();
        playState = 3;
        // A position stored by seekTo, setSeekPosition or a stream switch is applied now that the
        // player is started, then cleared.
        if (pendingSeekPosition != 0) {
            mediaPlayer.seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
        String info = getCurrentInfo();
        if (notificationVisible && notifyManager != null) {
            notifyManager.showPlay(info);
        }
        reporter.updateMetaData(url, getDuration());
        reporter.updatePlaybackState();
        final int duration = getDuration();
        if (duration > 0 && listener != null) {
            // Duration is reported in seconds and only when known, e.g. 240000 ms gives 240.
            listener.onDurationChange(duration / 1000);
        }
        startProgressTimer();
        if (listener != null) {
            // Tells the listener playback is running; pause, stop, completion and errors send
            // false.
            listener.onRegOrUnregBackgroundRun(true);
        }
    }

    private String getCurrentInfo() {
        return AudioLoaderHolder.getInstance().getIconUrl();
    }

    public void pause() {
        FastLogUtils.d(TAG, "pause");
        // Pausing twice does nothing, so the listener gets one onPause for each pause.
        if (playState == 4) {
            return;
        }
        String reason;
        if (playState == 3) {
            mediaPlayer.pause();
            playState = 4;
            if (listener != null) {
                listener.onRegOrUnregBackgroundRun(false);
            }
            reason = " STATE_PAUSED";
        } else if (playState == 5) {
            mediaPlayer.pause();
            playState = 6;
            reason = " STATE_BUFFERING_PAUSED";
        } else {
            // In other states the player is not touched, but the notification, media session,
            // timer and onPause below still run.
            reason = "Other cases.";
        }
        FastLogUtils.d(TAG, reason);
        String info = getCurrentInfo();
        if (notificationVisible && notifyManager != null) {
            notifyManager.showPause(info);
        }
        reporter.updatePlaybackState();
        cancelProgressTimer();
        if (listener != null) {
            listener.onPause();
        }
    }

    private static INotifyManager getNotifyManager() {
        // Looks up a static getInstance by reflection; any failure or result of the wrong type
        // ends in null, which callers check for.
        try {
            Class<?> moduleAudioClass = Class.forName("com.huawei.fastapp.api.module.service.NotifyManager");
            Method getMethod = moduleAudioClass.getMethod("getInstance");
            Object object = getMethod.invoke(null);
            if (object instanceof com.huawei.fastapp.api.module.audio.service.INotifyManager) {
                return (com.huawei.fastapp.api.module.audio.service.INotifyManager) object;
            }
        } catch (Throwable e) {
            FastLogUtils.w(TAG, "getAudioNotifyManager exception");
        }

        return null;
    }

    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, filter);
        registerStatusBarReceiver();
    }

    protected void registerStatusBarReceiver() {
        // use the action variable of "STATUS_BAR_ACTIONS"
        statusBarReceiver = new StatusBarReceiver();
        IntentFilter mReceiverFilter = new IntentFilter();
        mReceiverFilter.addAction("fastapp.module.audio.STATUS_BAR_ACTIONS");
        FastLogUtils.d(TAG, "this=" + this);
        // The permission argument limits delivery to senders holding receiverPermission;
        // subclasses register their own receiver and action the same way.
        registerReceiver(statusBarReceiver, mReceiverFilter, receiverPermission, null);
    }

    protected void unregisterStatusBarReceiver() {
        FastLogUtils.i(TAG, "unRegisterStatusBarRec");
        if (null != statusBarReceiver) {
            unregisterReceiver(statusBarReceiver);
            statusBarReceiver = null;
        }
    }

    private void ensureAudioFocus() {
        // Runs only while audioManager is null, which is on first bind and again after
        // releasePlayer clears it.
        if (audioManager == null) {
            Object service = getSystemService(Context.AUDIO_SERVICE);
            if (service instanceof AudioManager) {
                audioManager = (AudioManager) service;
                audioManager.requestAudioFocus(null, streamType, AudioManager.AUDIOFOCUS_GAIN);
            }
            // The focus helper is created whenever audioManager was null, including when the
            // system service had the wrong type.
            audioFocusHelper = new AudioFocusManager(this, audioManager);
        }
    }

    private void initMediaPlayer() {
        // An existing player is reused; reset returns it to its initial state so a new data source
        // can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        // Reset clears looping, so the stored flag is applied again.
        mediaPlayer.setLooping(looping);
    }

    private void openMediaPlayer() {
        if (url == null) {
            return;
        }
        try {
            // Listeners and options are set again on every open, because the player may be freshly
            // created or reset.
            mediaPlayer.setLooping(looping);
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(url), httpHeaders);
            // Preparation is asynchronous; preparedListener then calls resumePlayer to start
            // playback.
            mediaPlayer.prepareAsync();
            // The state becomes preparing only after prepareAsync succeeds; on an exception it is
            // unchanged and only the listener hears of the error.
            playState = 1;
            loadedDataSent = false;
            FastLogUtils.d(TAG, "playservice openMediaPlayer STATE_PREPARING");
        } catch (IOException e) {
            FastLogUtils.w(TAG, " openMediaPlayer IOException");
            if (listener == null) {
                return;
            }
            listener.onError("openMediaPlayer error ");
        } catch (Exception e) {
            FastLogUtils.w(TAG, " openMediaPlayer err");
            if (listener == null) {
                return;
            }
            listener.onError("openMediaPlayer error ");
        }
    }

    private void resetStreamToMusic() {
        FastLogUtils.w(TAG, "music setStreamType mPlayState =" + playState
                + " mStreamType =" + streamType);
        int pos = 0;
        // Mirrors the voice-call switch in setStreamType, using the music stream instead.
        if (mediaPlayer.isPlaying() == true) {
            pos = mediaPlayer.getCurrentPosition();
            stopPlay();
            streamType = AudioManager.STREAM_MUSIC;
            mediaPlayer.setAudioStreamType(streamType);
            play();
        } else if (playState == 4) {
            pos = mediaPlayer.getCurrentPosition();
            stopPlay();
            streamType = AudioManager.STREAM_MUSIC;
            mediaPlayer.setAudioStreamType(streamType);
        } else if (playState == 1) {
            stop();
            streamType = AudioManager.STREAM_MUSIC;
            mediaPlayer.setAudioStreamType(streamType);
            play();
            return;
        } else {
            streamType = AudioManager.STREAM_MUSIC;
            mediaPlayer.setAudioStreamType(streamType);
            return;
        }
        pendingSeekPosition = pos;
    }

    private void updateNotification() {
        // Shown only while the notification is visible; otherwise the new text is kept and used
        // when setNotifictionVisible(true) runs.
        if (notificationVisible && notifyManager != null) {
            notifyManager.showMoreParamsNotification(caption, title, subtitle);
        }
    }

    /**
     * Used to set the Notification panel visibility
     *
     * @param visibility Notification panel visibility
     */
    public void setNotifictionVisible(boolean visibility) {
        // The flag is stored before any lookup, so later play and pause calls follow it even if
        // the manager is found only afterwards.
        notificationVisible = visibility;
        // Retries the reflective lookup when onCreate could not get a notify manager.
        if (notifyManager == null) {
            notifyManager = getNotifyManager();
            if (notifyManager != null) {
                notifyManager.init(this, this);
            }
        }
        if (notifyManager == null) {
            return;
        }
        if (visibility) {
            String info = getCurrentInfo();
            // The play button is shown while playing; paused, buffering-paused and completed show
            // the pause button; other states only update the text.
            if (playState == 3) {
                notifyManager.showPlay(info);
            } else if (playState == 4
                    || playState == 6
                    || playState == 7) {
                notifyManager.showPause(getCurrentInfo());
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            notifyManager.showMoreParamsNotification(caption, title, subtitle);
        } else {
            // Hiding clears every notification shown by this manager.
            notifyManager.cancelAll();
        }
    }

    public void stop() {
        if (isIdle()) {
            FastLogUtils.i(TAG, "stop:isIdle()");
            return;
        }
        FastLogUtils.d(TAG, "stop");
        // Pausing first updates the notification, media session and timer; the reset then moves
        // the player back to its initial state.
        pause();
        mediaPlayer.reset();
        playState = 0;
        if (listener != null) {
            listener.onRegOrUnregBackgroundRun(false);
        }
    }

    /**
     * Unlike stop, this stops the player, tells the listener onStop, and removes the notification;
     * the next play() reinitialises the player from idle.
     */
    public void stopPlay() {
        if (isIdle()) {
            return;
        }
        if (reporter != null) {
            reporter.updateStopState();
        }
        cancelProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (listener != null) {
            listener.onStop();
        }
        if (notificationVisible && notifyManager != null) {
            notifyManager.cancelAll();
        }
        playState = 0;
    }

    public void releasePlayer() {
        cancelProgressTimer();
        if (audioManager != null) {
            // Focus is abandoned and audioManager set to null so ensureAudioFocus asks for focus
            // again next time.
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
        if (audioFocusHelper != null) {
            audioFocusHelper.setCanPlay(false);
            audioFocusHelper.abandonFocus();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            // Set to null after release so play() from idle creates a new player rather than using
            // a released one.
            mediaPlayer = null;
        }
        playState = 0;
        if (listener != null) {
            listener.onRegOrUnregBackgroundRun(false);
        }
    }

    protected void startProgressTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are cancelled and
        // recreated on every start.
        cancelProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    updateProgress();
                }
            };
        }
        // The first update runs at once, then every 250 ms on the Timer's own thread until
        // cancelProgressTimer.
        progressTimer.schedule(progressTask, 0, 250L);
    }

    protected void cancelProgressTimer() {
        FastLogUtils.d(TAG, "cancelUpdateTimer");
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private void handlePlayPauseIntent(Intent intent) {
        FastLogUtils.i(TAG, " onStartCommand playPause");
        String startSource = intent.getStringExtra("intent_key_start_source");
        // Headset commands toggle only while the focus helper allows playing; for a service that
        // has not been bound the helper is null, so they are ignored.
        if ("handset_start_source".equals(startSource)) {
            if (audioFocusHelper != null && audioFocusHelper.getCanPlay()) {
                playPause();
            }
        } else {
            playPause();
        }
    }

    public static void startHandsetCommand(Context context, String action) {
        // The same action is sent to the base class and each numbered variant, so whichever one is
        // playing receives it.
        String[] serviceNames = {"com.huawei.fastapp.api.module.audio.service.BasePlayService",
            "com.huawei.fastapp.api.module.audio.service.PlayService0",
            "com.huawei.fastapp.api.module.audio.service.PlayService1",
            "com.huawei.fastapp.api.module.audio.service.PlayService2",
            "com.huawei.fastapp.api.module.audio.service.PlayService3",
            "com.huawei.fastapp.api.module.audio.service.PlayService4",
            "com.huawei.fastapp.api.module.audio.service.PlayService5"};
        for (String serviceName : serviceNames) {
            Intent playIntent = new Intent();
            playIntent.setClassName(context, serviceName);
            playIntent.setAction(action);
            // Marks the intent as coming from the headset, which handlePlayPauseIntent checks
            // before toggling.
            playIntent.putExtra("intent_key_start_source", "handset_start_source");
            context.startService(playIntent);
        }
    }

    public class PlayServiceBinder extends Binder {

        public void pause2(){
            FastLogUtils.i(TAG," audio module pause");
            instance.pause();
        }
       
        public void playPause2(){
            FastLogUtils.i(TAG," audio module playOrPause");
            instance.playPause();
        }
        
        public void stopPlay2(){
            FastLogUtils.i(TAG," audio module stopplay");
            instance.stopPlay();
        }

        public void seekTo2(int msec) {
            instance.seekTo(msec);
        }

        /**
         * A new source puts the state back to idle without touching the player, so the next play()
         * reinitialises it and opens this URL with these headers.
         */
        public void setSource(String url, Map<String, String> headers) {
            loadedDataSent = false;
            BasePlayService.this.url = url;
            httpHeaders = headers;
            playState = 0;
            if (listener != null) {
                listener.onRegOrUnregBackgroundRun(false);
            }
        }

        public int getPlayState() {
            return playState;
        }

        /**
         * Writes playState directly, with no player call or listener event.
         */
        public void setPlayState(int playState) {
            BasePlayService.this.playState = playState;
        }

        /**
         * The position is used after the next start, like a seek made while not playing.
         */
        public void setSeekPosition(int msec) {
            instance.setSeekPosition(msec);
        }

        public void setLooping(boolean isloop) {
            instance.setLooping(isloop);
        }

        public void setListener(AudioEventListener listener) {
            BasePlayService.this.listener = listener;
        }

        public void clearListener() {
            // Removing the listener silences all later callbacks, including those from the
            // progress timer.
            listener = null;
        }

        public void setMuted2(boolean muted) {
            instance.setMuted(muted);
        }

        public void setVolume(float volume) {
            instance.setVolume(volume);
        }

        public void setStreamType2(String streamType) {
            instance.setStreamType(streamType);
        }

        public void setNotificationVisible(boolean visibility) {
            instance.setNotifictionVisible(visibility);
        }

        public void setCaption(String caption) {
            // Each text setter stores its value and refreshes the notification at once if it is
            // visible.
            instance.caption = caption;
            instance.updateNotification();
        }

        public void setTitle(String title) {
            instance.title = title;
            instance.updateNotification();
        }

        public void setSubtitle(String subtitle) {
            instance.subtitle = subtitle;
            instance.updateNotification();
        }
    }
}
