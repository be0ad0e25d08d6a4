/*
 * Connects a texture-backed video player to a VideoHostView. The constructor registers this view
 * for the parent player's idle, preparing, prepared, playing, pause, surface, player-event,
 * internal-error, metadata and waiting callbacks. Most callbacks are passed on to an optional
 * listener set through the setters below and to the host view. A Handler sends the host view a
 * time update every 250 ms while playback runs. Pause, idle, buffering, error and completion paths
 * cancel the pending update, and ready, buffering-end and playing start it again. Audio focus
 * changes pause or resume through the host view, and one retry is made for IO errors while the
 * network is connected.
 */
package com.huawei.fastapp.webapp.component.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.huawei.fastapp.api.component.Video;
import com.huawei.fastapp.utils.CommonUtils;

import java.io.IOException;

/**
 * Implements of VideoView.
 *
 */
public class FastVideoView extends TextureVideoView implements ExoUtil.OnPreparedListener, ExoUtil.Listener,
        ExoUtil.InternalErrorListener, TextureVideoView.OnIdleListener, TextureVideoView.OnPauseListener,
        TextureVideoView.OnPlayingListener, TextureVideoView.OnPreparingListener,
        TextureVideoView.SurfaceTextureListener2, ExoUtil.OnLoadedMetadataListener, ExoUtil.OnWaitingListener {
    /**
     * timeUpdate event interval.
     */
    private static final int UPDATE_TIME_INTERVAL_MS = 250;

    /**
     * 回调监听器
     */
    private OnErrorListener mOnErrorListener;

    private OnPreparedListener mOnPreparedListener;

    private OnPreparingListener mOnPreparingListener;

    private OnIdleListener mOnIdleListener;

    private OnPlayingListener mOnPlayingListener;

    private OnPauseListener mOnPauseListener;

    private OnCompletionListener mOnCompletionListener;

    private OnStartListener mOnStartListener;

    /**
     * This field is only compared with null before the time-update handler is started or stopped,
     * and the stored listener is never called here; ticks go to mVideoHostView.onTimeUpdate. It
     * starts as a non-null Object, so polling runs with no listener set, and passing null to
     * setOnTimeUpdateListener turns polling off.
     */
    private Object mOnTimeUpdateListener = new Object();

    /**
     * Set by onDVError just before it calls onAnyError, and cleared inside onAnyError, so that
     * onAnyError can tell a player error from a load error.
     */
    private boolean mIsDvError;

    /**
     * 播放次数，网络中断时，重试缓冲一次
     */
    private static final int MAX_RETRY_TIMES = 1;

    /**
     * Counts the IO-error retries made by onError, limited by MAX_RETRY_TIMES. onPlaying resets it
     * to 0, so each successful resume allows one more retry.
     */
    private int mRetryTimes = 0;

    private VideoHostView mVideoHostView;

    private static final int MSG_UPDATE_TIME = 0;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * view, so ticks run on that thread.
     */
    private final Handler mTimeHandler = new UpdateTimeHandler();

    class UpdateTimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (mVideoHostView != null) {
                mVideoHostView.onTimeUpdate();
            }

            // Clearing queued ticks before scheduling the next one keeps repeated sendEmptyMessage
            // calls from starting several parallel tick chains.
            removeMessages(MSG_UPDATE_TIME);
            // keep polling while the player state is 7
            if (getCurrentState() == 7) {
                // A tick handled at time t schedules the next one at t + 250 ms, so the host view
                // gets about four updates per second. If the state is anything other than 7, this
                // tick still sends one update and the chain then stops.
                sendMessageDelayed(obtainMessage(MSG_UPDATE_TIME), UPDATE_TIME_INTERVAL_MS);
            }
        }
    }

    /**
     * 是否被用户暂停，用户暂停表示为用户主动暂停，不自动续播
     */
    private boolean mUserPaused;

    /**
     * construction.
     *
     * @param context 上下文对象
     * @param videoHostView hostView 控件实现
     */
    public FastVideoView(Context context, VideoHostView videoHostView) {
        super(context);
        this.mVideoHostView = videoHostView;
        // Registers this view with the parent player for each callback type it implements, so
        // parent events reach the methods below.
        setOnIdleListener(this);
        setOnPreparingListener(this);
        setOnPreparedListener(this);
        setOnPlayingListener(this);
        setOnPauseListener(this);
        setSurfaceTextureListener(this);
        setListener(this);
        setInternalErrorListener(this);
        setOnLoadedMetadataListener(this);
        setOnWaitingListener(this);

        setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // On loss or transient loss, the host view records that playback was
                        // active (state 5, 6 or 7) before it pauses, so that a later focus gain
                        // knows to resume.
                        int videoState = getCurrentState();
                        if (videoState == 5
                                || videoState == 6
                                || videoState == 7) {
                            mVideoHostView.setPreIsInPlayingState(true);
                            mVideoHostView.pause();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // On gain, playback resumes only when it was active at loss time, the
                        // current state is 8, and the owning Video component does not report its
                        // activity as paused.
                        if (mVideoHostView.getPreIsInPlayingState()) {
                            if (getCurrentState() != 8) {
                                return;
                            }
                            if (mVideoHostView.getComponent() != null
                                    && (CommonUtils.checkedCast(mVideoHostView.getComponent(), Video.class, false))
                                    .isActivityPaused()) {
                                return;
                            }
                            mVideoHostView.start();
                        }
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected. onError uses
     * it to decide whether an IO error is worth a retry.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = CommonUtils.checkedCast(context.getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class,false);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    /**
     * Shared error path for player errors and load errors. After onDVError, it moves to the error
     * state, stops ticks, hands the current position to the host view and reports
     * MEDIA_ERROR_UNKNOWN for both codes. After a load error, it only reports 2, 2 to the external
     * listener and leaves the state and polling unchanged.
     */
    public void onAnyError(Exception e) {
        if (mIsDvError) {
            // Cleared first so that the flag covers this one call only.
            mIsDvError = false;
            changeToErrorState();
            if (mOnTimeUpdateListener != null) {
                mTimeHandler.removeMessages(MSG_UPDATE_TIME);
            }
            mVideoHostView.onError(getCurrentPosition());
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        } else if (mOnErrorListener != null) {
            mOnErrorListener.onError(2, 2);
        }
    }

    /**
     * Notifies the external listener, then the host view, then stops ticks. Unlike the STATE_ENDED
     * branch of onDVStateChanged, it does not call changeToCompleteState.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
        mVideoHostView.onCompletion();
        if (mOnTimeUpdateListener != null) {
            mTimeHandler.removeMessages(MSG_UPDATE_TIME);
        }
    }

    @Override
    public void onDVError(Exception e) {
        // The flag must be set before onAnyError runs, because that call reads it to choose the
        // full error path.
        mIsDvError = true;
        onAnyError(e);
    }

    @Override
    public void onDVLoadError(IOException e) {
        onAnyError(e);
    }

    @Override
    public void onDVStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering stops ticks, ended completes playback and ready restarts ticks; any other
        // state is ignored. playWhenReady is not checked, so READY always sends one tick, and
        // handleMessage decides whether polling continues.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                if (mOnTimeUpdateListener != null) {
                    mTimeHandler.removeMessages(MSG_UPDATE_TIME);
                }
                mVideoHostView.onBufferingStart();
                break;
            case Player.STATE_ENDED:
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }

                // The external listener is notified before the state changes, and the host view
                // after it.
                changeToCompleteState();
                mVideoHostView.onCompletion();
                if (mOnTimeUpdateListener != null) {
                    mTimeHandler.removeMessages(MSG_UPDATE_TIME);
                }
                break;
            case Player.STATE_READY:
                if (mOnTimeUpdateListener != null) {
                    mTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
                }
                mVideoHostView.onBufferingEnd();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When the view leaves its window while full screen, the activity (obtained by casting
        // this view's context) is set back to portrait.
        if (mVideoHostView.isFullScreen()) {
            final Activity activity = CommonUtils.checkedCast(getContext(),Activity.class,false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Stops ticks first. An IO error while connected gets one retry: a positive position is saved
     * to the Video component, start() is called, and true is returned. Otherwise the error goes to
     * the external listener and the host view, and the host view's result is returned.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mOnTimeUpdateListener != null) {
            mTimeHandler.removeMessages(MSG_UPDATE_TIME);
        }

        if (extra == MediaPlayer.MEDIA_ERROR_IO && isNetworkConnected(getContext())) {
            if (mRetryTimes < MAX_RETRY_TIMES) {
                mRetryTimes++;
                // For example, a first IO error at 12000 ms with the network up raises mRetryTimes
                // from 0 to 1, stores 12000 and restarts. A second IO error before onPlaying falls
                // through to the listeners.
                int curPosition = mp.getCurrentPosition();
                if (curPosition > 0 && null != mVideoHostView.getComponent()) {
                    (CommonUtils.checkedCast(mVideoHostView.getComponent(),Video.class,false)).setLastPosition(curPosition);
                }
                // start() returns early when mUserPaused is set, so a user-paused view is not
                // resumed by this retry, yet true is still returned.
                start();
                return true;
            }
        }

        if (mOnErrorListener != null) {
            mOnErrorListener.onError(what, extra);
        }

        return mVideoHostView.onError(mp, what, extra);
    }

    @Override
    public void onIdle() {
        if (mOnIdleListener != null) {
            mOnIdleListener.onIdle();
        }
        mVideoHostView.onIdle();
        if (mOnTimeUpdateListener != null) {
            mTimeHandler.removeMessages(MSG_UPDATE_TIME);
        }
    }

    /**
     * Buffering start stops ticks, buffering end restarts them, and rendering start is only
     * forwarded. The method always returns false, so no info event is marked as handled here.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (mOnTimeUpdateListener != null) {
                    mTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
                }
                mVideoHostView.onBufferingEnd();
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                mVideoHostView.onVideoRenderingStart();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mOnTimeUpdateListener != null) {
                    mTimeHandler.removeMessages(MSG_UPDATE_TIME);
                }
                mVideoHostView.onBufferingStart();
                break;
		    default:
			    break;
        }

        return false;
    }

    @Override
    public void onLoadedMetadata(int videoWidth, int videoHeight, long duration) {
        // Guarded against a null host view, unlike most of the other callbacks.
        if (mVideoHostView != null) {
            mVideoHostView.onLoadedMetadata(videoWidth, videoHeight, duration);
        }
    }

    @Override
    public void onPause() {
        if (mOnPauseListener != null) {
            mOnPauseListener.onPause();
        }
        mVideoHostView.onPaused();
        if (mOnTimeUpdateListener != null) {
            mTimeHandler.removeMessages(MSG_UPDATE_TIME);
        }
    }

    @Override
    public void onPlaying() {
        if (mOnPlayingListener != null) {
            mOnPlayingListener.onPlaying();
        }

        // The host view is notified before ticks start, so the first tick sees the host already in
        // its playing state.
        mVideoHostView.onPlaying();
        if (mOnTimeUpdateListener != null) {
            mTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }

        // Reset once playback runs again, so a later network failure gets its own retry.
        mRetryTimes = 0;
    }

    @Override
    public void onPrepared(ExoPlayer player) {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(player);
        }
        // The external listener receives the ExoPlayer instance, while the host view is only told
        // that preparation finished.
        mVideoHostView.onPrepared();
    }

    @Override
    public void onPreparing() {
        if (mOnPreparingListener != null) {
            mOnPreparingListener.onPreparing();
        }
        mVideoHostView.onPreparing();
    }

    @Override
    public void onSurfaceTextureAvailable() {
        // Surface lifecycle events go only to the host view; no external listener exists for them.
        mVideoHostView.onSurfaceTextureAvailable();
    }

    @Override
    public void onSurfaceTextureDestroyed() {
        mVideoHostView.onSurfaceTextureDestroyed();
    }

    @Override
    public void onWaiting() {
        if (mVideoHostView != null) {
            mVideoHostView.onWaiting();
        }
    }

    /**
     * 设置播放器播放结束监听器
     *
     * @param onCompletionListener 播放结束监听器
     */
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    /**
     * 设置播放器播放失败backend错误监听器
     *
     * @param onErrorListener 播放失败backend错误监听器
     */
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    /**
     * 设置播放器播放空闲状态监听器
     *
     * @param onIdleListener 播放空闲状态监听器
     */
    public void setOnIdleListener(OnIdleListener onIdleListener) {
        mOnIdleListener = onIdleListener;
    }

    /**
     * 设置播放器播放暂停监听器
     *
     * @param onPauseListener 播放暂停监听器
     */
    public void setOnPauseListener(OnPauseListener onPauseListener) {
        mOnPauseListener = onPauseListener;
    }

    /**
     * 设置播放器播放正在进行监听器
     *
     * @param onPlayingListener 播放正在进行监听器
     */
    public void setOnPlayingListener(OnPlayingListener onPlayingListener) {
        mOnPlayingListener = onPlayingListener;
    }

    /**
     * 设置播放器信息准备完成监听器
     *
     * @param onPreparedListener 播放器信息准备完成监听器
     */
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    /**
     * 设置播放器信息正在准备监听器
     *
     * @param onPreparingListener 播放器信息正在准备监听器
     */
    public void setOnPreparingListener(OnPreparingListener onPreparingListener) {
        mOnPreparingListener = onPreparingListener;
    }

    /**
     * 设置播放器信息开始播放监听器
     *
     * @param onStartListener 播放器信息开始播放监听器
     */
    public void setOnStartListener(OnStartListener onStartListener) {
        mOnStartListener = onStartListener;
    }

    /**
     * 设置播放器信息时间更新监听器
     *
     * @param onTimeUpdateListener 播放器信息开始时间更新监听器
     */
    public void setOnTimeUpdateListener(OnTimeUpdateListener onTimeUpdateListener) {
        // Besides storing the listener, this controls whether the tick handler runs at all: null
        // stops future ticks from being started.
        mOnTimeUpdateListener = onTimeUpdateListener;
    }

    /**
     * 播放结束监听器接口
     */
    public interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * 播放失败监听器接口
     */
    public interface OnErrorListener {
        /**
         * Callers in this class ignore the returned boolean.
         */
        boolean onError(int what, int extra);
    }

    /**
     * 全屏监听器接口
     */
    public interface OnFullscreenChangeListener {
        void onFullscreenChange(boolean fullscreen, int fullscreenOrientation);
    }

    /**
     * 播放空闲监听器接口
     */
    public interface OnIdleListener {
        void onIdle();
    }

    /**
     * 播放暂停监听器接口
     */
    public interface OnPauseListener {
        void onPause();
    }

    /**
     * 播放中监听器接口
     */
    public interface OnPlayingListener {
        void onPlaying();
    }

    /**
     * 走完信息准备监听器接口
     */
    public interface OnPreparedListener {
        void onPrepared(ExoPlayer player);
    }

    /**
     * 实际信息准备监听器接口
     */
    public interface OnPreparingListener {
        void onPreparing();
    }

    /**
     * 锁定上一次播放位置监听器接口
     */
    public interface OnSeekedListener {
        void onSeeked(int lastPosition);
    }

    /**
     * 锁定当前次播放位置监听器接口
     */
    public interface OnSeekingListener {
        void onSeeking(int currentPosition);
    }

    /**
     * 开始播放监听器接口
     */
    public interface OnStartListener {
        void onStart();
    }

    /**
     * 时间更新监听器接口
     */
    public interface OnTimeUpdateListener {
        void onTimeUpdate();
    }

    /**
     * OnLoadedMetadataListener 接口
     */
    public interface OnLoadedMetadataListener {
        void onLoadedMetaData(int videoWidth, int videoHeight, long duration);
    }

    /**
     * OnWaitingListener 接口
     */
    public interface OnWaitingListener {
        void onWaiting();
    }

    /**
     * 设置播放控制.
     *
     * @param controller 播放控制
     */
    public void setMediaController(MediaController controller) {
    }

    /**
     * 设置是否被用户主动暂停.
     *
     * @param userPaused 是否被用户主动暂停
     */
    public void setUserPaused(boolean userPaused) {
        // Stores the flag for start() and also passes it to the parent through setUserPause.
        this.mUserPaused = userPaused;
        setUserPause(userPaused);
    }

    /**
     * 播放器开始播放
     */
    @Override
    public void start() {
        // While user-paused, every start call is ignored, including the retry from onError.
        if (mUserPaused) {
            return;
        }

        // onStart fires only when the target state is not already 7, so repeated starts toward
        // that state notify once.
        if (getTargetState() != 7) {
            if (null != mOnStartListener) {
                mOnStartListener.onStart();
            }
        }

        // The host view is told first, and the parent then starts playback.
        mVideoHostView.startVideo();
        super.start();

    }
}
