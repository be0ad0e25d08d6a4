/*
 * Wraps one Android MediaPlayer in a small state machine that drives audio playback, audio focus,
 * status-bar notifications and a media session, and reports events to an AudioListener. setUp
 * resolves and stores a source; playMedia or playPause then runs play, openMediaPlayer and
 * prepareAsync, and onPrepared calls start, which takes focus, applies any pending seek, refreshes
 * notification and session, and starts a 250 ms progress timer. Every public call first consults
 * the shared mPlayState, which the player callbacks also update. Notification actions arrive as
 * broadcasts and are dispatched by recvCommandFromReceiver; releasePlayer tears everything down
 * for good.
 */
package com.huawei.fastapp.webapp.module.audio;

import android.app.Service;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.fastapp.api.module.audio.LoaderCache;
import com.huawei.fastapp.api.module.audio.service.INotifyManager;
import com.huawei.fastapp.api.module.audio.service.NotifyCallBackInterface;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Audio module
 */
public class MediaPlayerHelper implements MediaPlayer.OnCompletionListener, NotifyCallBackInterface {
    /**
     * Class loaded by name in getAudioNotifyManager; its static method named by
     * NOTIFY_MANAGER_INSTANCE supplies the singleton.
     */
    private static final String NOTIFY_MANAGER_CLASSPATH = "com.huawei.fastapp.api.module.audio.service.NotifyManager";

    private static final String NOTIFY_MANAGER_INSTANCE = "getInstance";

    private static final String TAG = "MediaPlayerHelper";

    /**
     * Maps each launcher process key to its own broadcast action, so a receiver only reacts to
     * status-bar commands meant for its process; filled once in the static block below.
     */
    private static final Map<String, String> PROCESS_MAP = new HashMap<String, String>();

    // Media server died
    private static final int ERROR_CODE_NETWORK_ERROR = 10002;

    // system error
    private static final int ERROR_CODE_SYSTEM_ERROR = 10001;

    // not support format error
    private static final int ERROR_CODE_FORMAT_ERROR = 10004;

    // file not found error
    private static final int ERROR_CODE_FILE_ERROR = 10003;

    // unknown error
    private static final int ERROR_CODE_UNKNOWN_ERROR = -1;

    /**
     * Recreated on every startUpdateProgressTimer, because a cancelled TimerTask cannot be
     * scheduled again.
     */
    private TimerTask mUpdateProgressTimerTask;

    private MediaSessionManager mMediaSessionManager;

    static {
        PROCESS_MAP.put(ProcessUtils.launcher0Key, "fastapp.module.audio.STATUS_BAR_ACTIONS0");
        PROCESS_MAP.put(ProcessUtils.launcher1Key, "fastapp.module.audio.STATUS_BAR_ACTIONS1");
        PROCESS_MAP.put(ProcessUtils.launcher2Key, "fastapp.module.audio.STATUS_BAR_ACTIONS2");
        PROCESS_MAP.put(ProcessUtils.launcher3Key, "fastapp.module.audio.STATUS_BAR_ACTIONS3");
        PROCESS_MAP.put(ProcessUtils.launcher4Key, "fastapp.module.audio.STATUS_BAR_ACTIONS4");
        PROCESS_MAP.put(ProcessUtils.launcher5Key, "fastapp.module.audio.STATUS_BAR_ACTIONS5");
    }

    /**
     * When true, audio mixes with other apps and audio focus is not requested.
     */
    private static boolean mixWithOthers = false;

    private Context context;

    private QASDKInstance instance;

    private Timer mUpdateProgressTimer;

    private MediaPlayer mPlayer = null;

    private AudioManager mAudioManager = null;

    private AudioFocusManager mAudioFocusManager = null;

    private AudioListener listener;

    private INotifyManager mNotifyManager;

    private int mStreamType = AudioManager.STREAM_MUSIC;

    /**
     * Transitions: IDLE to PREPARING in openMediaPlayer, to PLAYING in start, then PAUSED,
     * COMPLETED or ERROR; stop, setUp, releasePlayer and a pause during preparation return it to
     * IDLE.
     */
    private PlayStateEnum mPlayState = PlayStateEnum.STATE_IDLE;

    /**
     *  true if onLoadedData callback has been called
     */
    private boolean isCallbackLoadedData = false;

    private boolean isLoopPlay = false;

    private boolean isAutoPlay = false;

    /**
     * Pending seek in milliseconds, applied by start once playback begins and then reset to 0; 0
     * means nothing pending.
     */
    private int skipToPosition;

    /**
     * Last percentage, 0 to 100, reported by the buffering listener; used by getBuffered.
     */
    private int bufferPercent = 0;

    private String mUrl;

    private String mTitle = "";

    private String mArtist = "";

    private String mEpName = "";

    private String mCover;

    /**
     * Always kept within 0 to 1 by setVolume.
     */
    private float mVolume = 1;

    private StatusBarReceiver statusBarReceiver;

    /**
     * Maps MediaPlayer error codes to this module's codes. Returning true marks the error as
     * handled, so the platform does not go on to call onCompletion.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // ignore internal native errors (invalid operation and unknown native error)
            if (what == -38 || what == Integer.MIN_VALUE) {
                return true;
            }
            Log.w(TAG, "OnError - Error code: " + what + " Extra code: " + extra);
            // Set before the listener check so that the next play resets the player and reopens
            // the source even when nobody is listening.
            mPlayState = PlayStateEnum.STATE_ERROR;
            if (listener == null) {
                return true;
            }
            // For example MEDIA_ERROR_TIMED_OUT and MEDIA_ERROR_SERVER_DIED both become 10002,
            // while MALFORMED and UNSUPPORTED both become 10004.
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    listener.onError(ERROR_CODE_NETWORK_ERROR, "MEDIA_ERROR_SERVER_DIED");
                    break;
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    listener.onError(ERROR_CODE_SYSTEM_ERROR, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    listener.onError(ERROR_CODE_NETWORK_ERROR, "MEDIA_ERROR_TIMED_OUT");
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    listener.onError(ERROR_CODE_FILE_ERROR, "MEDIA_ERROR_IO");
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    listener.onError(ERROR_CODE_FORMAT_ERROR, "MEDIA_ERROR_MALFORMED");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    listener.onError(ERROR_CODE_FORMAT_ERROR, "MEDIA_ERROR_UNSUPPORTED");
                    break;
                default:
                    listener.onError(ERROR_CODE_UNKNOWN_ERROR, "MEDIA_ERROR_UNKNOWN");
                    break;
            }
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // A pause or stop during preparation moves the state away from PREPARING, so playback
            // does not begin when preparation finishes.
            if (isPreparing()) {
                FastLogUtils.d(TAG, "onPrepared begin start");
                start();
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (listener != null) {
                listener.onSeeked();
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mOnBufferUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                // Buffering start reports waiting and pauses; buffering end calls playPause,
                // which, from PAUSED, resumes through start.
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (listener != null) {
                        listener.onWaiting();
                    }
                    pause();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    playPause();
                    break;
                default:
                    FastLogUtils.d(TAG, "onInfo: " + what);
                    break;
            }
            // Returning false reports the info event as not handled.
            return false;
        }
    };

    /**
     * For a context that may be a Service: besides player and focus, it creates the notification
     * manager and registers the status-bar receiver. No listener is attached until setListener.
     */
    public MediaPlayerHelper(Context context) {
        this.context = context;
        this.listener = null;
        initMediaPlayer();
        initAudioManager();
        initNotifyManager();
        registerStatusBarRec();
        mMediaSessionManager = new MediaSessionManager(context, this);
    }

    /**
     * Binds the SDK instance, needed by parseUri for local files, and the listener, but skips the
     * notification manager and receiver, so those stay null and every use of them is skipped.
     */
    MediaPlayerHelper(QASDKInstance instance, AudioListener listener) {
        this.instance = instance;
        this.context = instance.getContext();
        this.listener = listener;
        initMediaPlayer();
        initAudioManager();
        mMediaSessionManager = new MediaSessionManager(context, this);
    }

    private String getAppName() {
        return LoaderCache.getInstance().getAppName();
    }

    /**
     * Any failure in the reflective lookup, or an object of the wrong type, yields null; every
     * caller checks for null.
     */
    private static INotifyManager getAudioNotifyManager() {
        try {
            Class<?> notifyManagerClass = Class.forName(NOTIFY_MANAGER_CLASSPATH);
            Method getInstanceMethod = notifyManagerClass.getMethod(NOTIFY_MANAGER_INSTANCE);
            Object managerOb = getInstanceMethod.invoke(null);
            if (managerOb instanceof INotifyManager) {
                return (INotifyManager) managerOb;
            }
        } catch (Throwable e) {
            FastLogUtils.w(TAG, "getAudioNotifyManager exception");
        }
        return null;
    }

    /**
     * Runs once per helper; focus is requested right away unless mixing is on, and start requests
     * it again before each start.
     */
    private void initAudioManager() {
        if (this.mAudioManager != null) {
            return;
        }
        if (context.getSystemService(Context.AUDIO_SERVICE) instanceof AudioManager) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Because the mixing flag is static, its value at construction decides whether a focus
        // manager exists; start depends on that manager while mixing is off.
        if (!mixWithOthers && mAudioManager != null) {
            mAudioFocusManager = new AudioFocusManager(this, mAudioManager);
            mAudioManager.requestAudioFocus(mAudioFocusManager, mStreamType, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void initMediaPlayer() {
        // reset puts the new player in the Idle state, where setDataSource is allowed.
        mPlayer = new MediaPlayer();
        mPlayer.reset();
    }

    private void initNotifyManager() {
        mNotifyManager = getAudioNotifyManager();
        if (mNotifyManager != null && context instanceof Service) {
            mNotifyManager.init((Service) context, this);
        }
    }

    private boolean isIdle() {
        return (mPlayState == PlayStateEnum.STATE_IDLE);
    }

    /**
     * Does nothing without a source or after the player was released. Looping, stream type and all
     * callbacks are set before setDataSource and prepareAsync so no preparation event is missed;
     * on an exception the state is left as it was.
     */
    private void openMediaPlayer() {
        if (mUrl == null || mPlayer == null) {
            return;
        }
        try {
            mPlayer.setLooping(isLoopPlay);
            mPlayer.setAudioStreamType(mStreamType);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(mOnErrorListener);
            mPlayer.setOnPreparedListener(mPreparedListener);
            mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mPlayer.setOnBufferingUpdateListener(mOnBufferUpdateListener);
            mPlayer.setOnInfoListener(infoListener);
            mPlayer.setDataSource(context, Uri.parse(mUrl));
            mPlayer.prepareAsync();
            mPlayState = PlayStateEnum.STATE_PREPARING;
            // Cleared so updateProgress fires onLoadedData and onCanPlay again for the new source.
            isCallbackLoadedData = false;
            FastLogUtils.d(TAG, "playService openMediaPlayer STATE_PREPARING");
        } catch (IOException e) {
            Log.w(TAG, " openMediaPlayer IOException");
            if (null != listener) {
                listener.onError(ERROR_CODE_FILE_ERROR, "openMediaPlayer error:" + e.toString());
            }
        } catch (Exception e) {
            Log.w(TAG, " openMediaPlayer err:" + e.toString());
            if (null != listener) {
                listener.onError(ERROR_CODE_SYSTEM_ERROR, "openMediaPlayer error:" + e.toString());
            }
        }
    }

    /**
     * Empty input yields null; a local url is turned into a file path through the SDK instance,
     * and a failed lookup also yields null; any other url is returned unchanged.
     */
    private String parseUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (FileUtil.isLocal(url)) {
            String path = FileUtil.transformToPath(instance, url);
            if (null == path) {
                FastLogUtils.print2Ide(Log.ERROR, "Set src error, cannot get resource! Src : " + url);
                return null;
            }
            FastLogUtils.d(TAG, "local file path after parse:" + path);
            url = path;
        }
        return url;
    }

    /**
     * Opens the source only from IDLE, COMPLETED or ERROR. The latter two need reset first because
     * MediaPlayer accepts a new data source only in its Idle state; PREPARING and PAUSED are just
     * logged.
     */
    private void play() {
        if (mUrl == null) {
            FastLogUtils.e(TAG, "play:mUrl == null");
            return;
        }

        FastLogUtils.i(TAG, "play mPlayState=" + mPlayState);
        if (mPlayer != null && mPlayer.isPlaying()) {
            FastLogUtils.e(TAG, "play: Wrong state, mPlayer is playing");
            return;
        }
        if (mPlayState == PlayStateEnum.STATE_COMPLETED || mPlayState == PlayStateEnum.STATE_ERROR) {
            if (mPlayer != null) {
                mPlayer.reset();
            }
            openMediaPlayer();
        } else if (mPlayState == PlayStateEnum.STATE_IDLE) {
            openMediaPlayer();
        } else {
            FastLogUtils.d(TAG, "Unknown mPlayState");
        }
    }

    /**
     * The permission is built from the package name, so only senders holding it can deliver
     * commands; a process missing from PROCESS_MAP falls back to the generic action.
     */
    private void registerStatusBarRec() {
        String receiverPermission = context.getPackageName() + ".permissions.AUDIO_RECV_BROADCAST";
        String myProcess = ProcessUtils.getCurrentProcessName(context);
        statusBarReceiver = new StatusBarReceiver(ProcessUtils.getCurrentProcessName(context));
        IntentFilter intentFilter = new IntentFilter();
        String statusBarAction = PROCESS_MAP.get(myProcess);
        if (statusBarAction == null) {
            statusBarAction = "fastapp.module.audio.STATUS_BAR_ACTIONS";
        }
        intentFilter.addAction(statusBarAction);
        context.registerReceiver(statusBarReceiver, intentFilter, receiverPermission, null);
    }

    public static void setMixWithOthers(boolean isMixWithOtherApps) {
        MediaPlayerHelper.mixWithOthers = isMixWithOtherApps;
    }

    private void setMoreParamsToNotification() {
        if (mNotifyManager != null) {
            mNotifyManager.showMoreParamsNotification(mTitle, mArtist + " " + mEpName, mCover);
        }
    }

    /**
     * Only from PREPARING or PAUSED. With mixing on the player starts directly; otherwise it
     * starts only if focus is granted. The notification, onPlay, session and timer steps that
     * follow run whether or not focus was granted.
     */
    private void start() {
        if (!isPreparing() && !isPausing()) {
            FastLogUtils.i(TAG, "start play media failed, not in prepare or pausing state");
            return;
        }

        FastLogUtils.d(TAG, " start");
        if (mixWithOthers) {
            mPlayer.start();
            mPlayState = PlayStateEnum.STATE_PLAYING;
        } else {
            if (mAudioFocusManager != null && mAudioFocusManager.requestAudioFocus()) {
                mPlayer.start();
                mPlayState = PlayStateEnum.STATE_PLAYING;
            }
        }

        if (mNotifyManager != null) {
            mNotifyManager.showPlay(getAppName());
        }
        setMoreParamsToNotification();

        if (listener != null) {
            listener.onPlay();
        }

        // The pending seek is applied after start and then cleared, so a later resume from pause
        // does not jump again.
        if (skipToPosition != 0) {
            mPlayer.seekTo(skipToPosition);
            skipToPosition = 0;
        }
        mMediaSessionManager.updateMetaData(mUrl, getDuration());
        mMediaSessionManager.updatePlaybackState();
        // Duration arrives in milliseconds and is reported in whole seconds, for example 185400
        // becomes 185.
        int duration = getDuration();
        if (duration > 0 && listener != null) {
            listener.onDurationChange(duration / 1000);
        }

        startUpdateProgressTimer();
    }

    private void unRegisterStatusBarRec() {
        if (statusBarReceiver != null) {
            context.unregisterReceiver(statusBarReceiver);
        }
    }

    /**
     * Runs on the Timer thread every 250 ms and reports seconds. The first positive position fires
     * onLoadedData and onCanPlay once per opened source.
     */
    private void updateProgress() {
        int position = getCurrentPosition();
        if (listener != null) {
            listener.onTimeUpdate(position / 1000);
        }
        if (position > 0 && isCallbackLoadedData == false) {
            if (listener != null) {
                listener.onLoadedData();
                listener.onCanPlay();
            }
            isCallbackLoadedData = true;
        }
    }

    /**
     * cancel timer;
     */
    public void cancelUpdateProgressTimer() {
        // Both references are nulled so startUpdateProgressTimer builds new ones; a cancelled
        // Timer throws IllegalStateException if scheduled again.
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer = null;
        }
        if (mUpdateProgressTimerTask != null) {
            mUpdateProgressTimerTask.cancel();
            mUpdateProgressTimerTask = null;
        }
    }

    /**
     * Stops first so the listener's onNext starts from an IDLE player.
     */
    public void doNextEvent() {
        FastLogUtils.i(TAG, " next event form notification ");
        stop();
        if (listener != null) {
            listener.onNext();
        }
    }

    public void doPreviousEvent() {
        FastLogUtils.i(TAG, " previous event form notification ");
        stop();
        if (listener != null) {
            listener.onPrev();
        }
    }

    boolean getAutoPlay() {
        return isAutoPlay;
    }

    /**
     * Duration in milliseconds times the buffered fraction, for example 200000 at 45 percent gives
     * 90000. It is 0 outside PLAYING, PAUSED and COMPLETED, since getDuration is then 0.
     */
    public int getBuffered() {
        return (int) (this.getDuration() * bufferPercent * 0.01);
    }

    /**
     * get current media playing time
     *
     * @return current position in milliseconds
     */
    public int getCurrentPosition() {
        // The field is read once so the null check and the call use the same reference.
        MediaPlayer player = mPlayer;
        // Only PLAYING and PAUSED report a position; any other state, or an IllegalStateException
        // from the player, gives 0.
        if ((isPlaying() || isPausing()) && player != null) {
            try {
                return player.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }

        return 0;
    }

    /**
     * get media duration
     *
     * @return duration in milliseconds
     */
    public int getDuration() {
        if (mPlayer == null) {
            return 0;
        }

        // Duration is only asked of the player once it has been prepared; IDLE, PREPARING and
        // ERROR give 0.
        if (isPlaying() || isPausing() || mPlayState == PlayStateEnum.STATE_COMPLETED) {
            return mPlayer.getDuration();
        }

        return 0;
    }

    float getVolume() {
        return mVolume;
    }

    @Override
    public boolean isPausing() {
        return (mPlayState == PlayStateEnum.STATE_PAUSED);
    }

    @Override
    public boolean isPlaying() {
        return (mPlayState == PlayStateEnum.STATE_PLAYING);
    }

    boolean isPreparing() {
        return (mPlayState == PlayStateEnum.STATE_PREPARING);
    }

    /**
     * With looping on, the platform restarts the track instead of reporting completion, so this
     * only runs for a non-looping end or an unhandled error.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        FastLogUtils.d(TAG, "MediaPlayerHelper onCompletion callback");
        // Set before the time update so getDuration, which accepts COMPLETED, reports the full
        // length as the final position.
        mPlayState = PlayStateEnum.STATE_COMPLETED;
        if (listener != null) {
            listener.onEnded();
            listener.onTimeUpdate(getDuration() / 1000);
        }
        if (mNotifyManager != null) {
            mNotifyManager.cancelAll();
        }
        cancelUpdateProgressTimer();
    }

    /**
     * pause media play
     */
    public void pause() {
        // PAUSED is a no-op. From PREPARING the preparation is abandoned with stop and reset back
        // to IDLE, so a later play reopens the source; other states are only logged.
        FastLogUtils.d(TAG, "pause");
        if (mPlayState == PlayStateEnum.STATE_PAUSED) {
            return;
        }
        if (mPlayState == PlayStateEnum.STATE_PLAYING) {
            FastLogUtils.d(TAG, "State from playing to pause");
            mPlayer.pause();
            mPlayState = PlayStateEnum.STATE_PAUSED;
            mMediaSessionManager.updatePlaybackState();
            cancelUpdateProgressTimer();
            if (listener != null) {
                listener.onPause();
            }
            if (mNotifyManager != null) {
                mNotifyManager.showPause(getAppName());
            }
        } else {
            FastLogUtils.d(TAG, "Unknown mPlayState");
            if (mPlayState == PlayStateEnum.STATE_PREPARING) {
                mPlayer.stop();
                mPlayer.reset();
                mPlayState = PlayStateEnum.STATE_IDLE;
            } else {
                FastLogUtils.e("Pause called, but state is wrong. State:" + mPlayState);
            }
        }
    }

    /**
     * play media
     */
    public void playMedia() {
        // Does nothing while playing, resumes from pause, and otherwise opens the source and
        // reports onCanPlay right away, before preparation completes.
        if (!isPlaying()) {
            if (isPausing()) {
                start();
            } else {
                play();
                if (listener != null) {
                    this.listener.onCanPlay();
                }
            }
        }
    }

    /**
     * Toggle used by clients and by the buffering-end event: preparing cancels through stop,
     * playing pauses, paused resumes, anything else opens the source.
     */
    public void playPause() {
        if (isPreparing()) {
            FastLogUtils.i(TAG, " audio module playOrPause:isPreparing");
            stop();
        } else if (isPlaying()) {
            FastLogUtils.i(TAG, " audio module playOrPause:isPlaying");
            pause();
        } else if (isPausing()) {
            FastLogUtils.i(TAG, " audio module playOrPause:isPausing");
            this.start();
        } else {
            FastLogUtils.i(TAG, " audio module playOrPause:else");
            play();
            if (listener != null) {
                listener.onCanPlay();
            }
        }
    }

    /**
     * Action strings are first mapped to a small index and then dispatched; unknown actions are
     * ignored. Cancel also releases the player, after which mPlayer is null.
     */
    void recvCommandFromReceiver(String action) {
        int type = -1;
        switch(action) {
            case "fastapp.module.audio.ACTION_MEDIA_PAUSE":
                type = 0;
                break;
            case "fastapp.module.audio.ACTION_MEDIA_CANCEL":
                type = 1;
                break;
            case "fastapp.module.audio.ACTION_MEDIA_PREVIOUS":
                type = 2;
                break;
            case "fastapp.module.audio.ACTION_MEDIA_NEXT":
                type = 3;
                break;
            default:
                break;
        }

        switch (type) {
            case 0:
                FastLogUtils.i(TAG, " onStartCommand Pause");
                this.pause();
                break;
            case 1:
                this.stop();
                this.releasePlayer();
                break;
            case 2:
                this.doPreviousEvent();
                break;
            case 3:
                this.doNextEvent();
                break;
            default:
                break;
        }
    }

    /**
     * Only clears the notifications; playback state is untouched.
     */
    public void releaseNotifyManager(){
        if (mNotifyManager != null) {
            mNotifyManager.cancelAll();
        }
    }

    /**
     * Order: receiver unregistered, focus abandoned, player reset, released and nulled, state
     * IDLE, timer cancelled, onStop sent, listener cleared. A new MediaPlayer is only created in
     * the constructors, so the helper cannot play again afterwards.
     */
    public void releasePlayer() {
        // Only unregisters when the public constructor registered a receiver.
        unRegisterStatusBarRec();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusManager);
            mAudioManager = null;
            mAudioFocusManager = null;
        }
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        mPlayState = PlayStateEnum.STATE_IDLE;
        cancelUpdateProgressTimer();
        if (listener != null) {
            listener.onStop();
        }
        listener = null;
    }

    /**
     * Compares against the resolved form, so a local url matches the file path stored by setUp.
     */
    boolean sameUrl(String url) {
        return mUrl != null && mUrl.equals(parseUri(url));
    }

    /**
     * move to specified time position
     *
     * @param msec seek time
     */
    public void seekTo(int msec) {
        FastLogUtils.d(TAG, "seekTo mPlayState=" + mPlayState + ",msec=" + msec);
        // The argument is scaled by 1000 before being passed on, so seekTo(12) targets 12000 ms.
        // It is stored first so that, when not playing, start applies it later.
        skipToPosition = msec * 1000;
        if (mPlayState != PlayStateEnum.STATE_PLAYING) {
            return;
        }

        if (msec >= 0) {
            try{
                if (listener != null) {
                    listener.onSeeking();
                }
                mPlayer.seekTo(msec * 1000);
                // Cleared after a direct seek so start does not seek a second time.
                skipToPosition = 0;
            } catch (IllegalStateException exception) {
                FastLogUtils.e(TAG, "seekTo error: ");
                if (listener != null) {
                    listener.onError(ERROR_CODE_SYSTEM_ERROR, "seek fail due to IllegalStateException");
                }
            }
        }
    }

    /**
     * Each metadata setter refreshes the notification with title, artist plus episode name, and
     * cover.
     */
    public void setArtist(String artist) {
        mArtist = artist;
        setMoreParamsToNotification();
    }

    void setAutoPlay(boolean autoPlay) {
        FastLogUtils.d(TAG, "setAutoPlay = " + autoPlay);
        isAutoPlay = autoPlay;
    }

    public void setCover(String cover) {
        mCover = cover;
        setMoreParamsToNotification();
    }

    public void setEpName(String epName) {
        mEpName = epName;
        setMoreParamsToNotification();
    }

    public void setInstance(QASDKInstance instance) {
        this.instance = instance;
    }

    public void setListener(AudioListener listener) {
        this.listener = listener;
    }

    /**
     * Stored for the next openMediaPlayer and also applied to the current player at once.
     */
    void setLoop(boolean isLoop) {
        FastLogUtils.d(TAG, "setLoop isLoop= " + isLoop);
        isLoopPlay = isLoop;
        mPlayer.setLooping(isLoop);
    }

    /**
     * Mutes the whole stream through AudioManager, not only this player.
     */
    void setMuted(boolean isMute) {
        if (mAudioManager != null) {
            mAudioManager.setStreamMute(mStreamType, isMute);
        }
    }

    /**
     * Stored as given, without scaling, and applied by the next start.
     */
    public void setPlayPosition(int position) {
        skipToPosition = position;
    }

    public void setTitle(String title) {
        mTitle = title;
        setMoreParamsToNotification();
    }

    /**
     * set media url
     *
     * @param url media url
     */
    public void setUp(String url) {
        // Resets the player to Idle so the next play can set the new source.
        mUrl = parseUri(url);
        mPlayer.reset();
        mPlayState = PlayStateEnum.STATE_IDLE;
    }

    void setVolume(float volume) {
        // Clamps to 0 to 1, for example 1.5 becomes 1 and -0.2 becomes 0.
        if (volume > 1) {
            volume = 1;
        }

        if (volume < 0) {
            volume = 0;
        }

        mVolume = volume;
        // Same gain on left and right channels.
        mPlayer.setVolume(mVolume, mVolume);
    }

    /**
     * Skipped after completion. Because the cancel call nulls both fields, a new Timer and task
     * are always created, then run at once and every 250 ms.
     */
    public void startUpdateProgressTimer() {
        if (mPlayState == PlayStateEnum.STATE_COMPLETED) {
            FastLogUtils.d(TAG, "do not need start timer, media play completed");
            return;
        }
        cancelUpdateProgressTimer();
        if (mUpdateProgressTimer == null) {
            mUpdateProgressTimer = new Timer();
        }
        if (mUpdateProgressTimerTask == null) {
            mUpdateProgressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    updateProgress();
                }
            };
        }
        mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 250);
    }

    /**
     * stop media play
     */
    public void stop() {
        // IDLE is a no-op. The session, timer, listener and notifications are updated before the
        // player is stopped and reset to Idle, ready for play to reopen.
        if (isIdle()) {
            FastLogUtils.i(TAG, "stop:isIdle()");
            return;
        }
        FastLogUtils.d(TAG, "stop called");
        if (mMediaSessionManager != null) {
            mMediaSessionManager.updateStopState();
        }
        cancelUpdateProgressTimer();
        if (null != listener) {
            listener.onStop();
        }
        if (mNotifyManager != null) {
            mNotifyManager.cancelAll();
        }
        mPlayer.stop();
        mPlayer.reset();
        mPlayState = PlayStateEnum.STATE_IDLE;
    }

    /**
     * ERROR and COMPLETED both make play reset the player before reopening the source.
     */
    enum PlayStateEnum {
        STATE_ERROR, // error state
        STATE_IDLE, // idle state
        STATE_PREPARING, // preparing
        STATE_PLAYING, // playing
        STATE_PAUSED, // pause
        STATE_COMPLETED // completed
    }
}
