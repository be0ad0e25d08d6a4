/*
 * Wraps an ExoPlayer-backed texture view so that player, surface, I/O and audio-focus events
 * become calls on a VideoHostView, which switches its poster, loading, error and control views,
 * and become callbacks on listeners set by the caller. The constructor registers this object with
 * the base class for its own callbacks, so those events arrive in the overridden onIdle, onPause,
 * onPlaying and player methods below. A Handler ticks the time-update listener every 250 ms while
 * the current state is 7, and the state callbacks start or cancel that tick. start drops the
 * request while the user has paused or the task is not in front.
 */
package com.huawei.fastapp.api.view.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.huawei.fastapp.api.component.Video;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;

import java.io.IOException;
import java.util.List;

/**
 * Video playing implementation
 *
 */
public class FastVideoView extends TextureVideoView implements ExoPlayerListener, PlayerStateListener,
        IoErrorListener, TextureVideoView.IdleListener, TextureVideoView.PauseListener, TextureVideoView.PlayingListener,
        TextureVideoView.PreparingListener, TextureVideoView.SurfaceStateListener {
    /**
     * A Handler built with no Looper binds to the creating thread's looper, so ticks are delivered
     * on that thread; message code 0 is the only code used.
     */
    private final Handler timeUpdateHandler = new TimeUpdateHandler();

    /**
     * process and send message
     *
     */
    class TimeUpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (timeUpdateListener != null) {
                timeUpdateListener.onTimeUpdate();
            }
            // Each tick notifies the listener, then clears any queued tick before rescheduling, so
            // a second sendEmptyMessage(0) (say from STATE_READY and then onPlaying) cannot start
            // a parallel chain; while the state stays 7, callbacks come at roughly 0, 250 and 500
            // ms and so on.
            removeMessages(0);

            if (getCurrentState() == 7) {
                sendMessageDelayed(obtainMessage(0), 250L);
            }
        }
    }

    /**
     * Set only through setUserPaused; while true, start returns before doing anything.
     */
    private boolean userPaused;

    /**
     * Set by onPlayerError and cleared inside handleError; it picks which error branch runs and is
     * what isInPlaybackError reports.
     */
    private boolean internalErrorOccurred;

    /**
     * Every callback in this class forwards to the host without a null check, so it must be set
     * from construction on.
     */
    protected VideoHostView hostView;

    public interface CompletionListener {
        /**
         * call when player completion update information
         */
        void onCompletion();
    }

    public interface ProgressListener {
        /**
         * call when FastVideoView progress onProgress
         *
         * @param percent int
         */
        void onProgress(int percent);
    }

    public interface SeekListener {
        /**
         * call when FastVideoView onSeekProgress
         *
         * @param msec int
         */
        void onSeekProgress(int msec);
    }

    /**
     * error listener
     */
    public interface ErrorListener {
        /**
         * call error call back
         *
         * @param what what
         * @param extra extra
         * @return boolean
         */
        boolean onError(int what, int extra);
    }

    public interface IdleListener {
        /**
         * call back onIdle
         */
        void onIdle();
    }

    /**
     * pause call back
     */
    public interface PauseListener {
        /**
         * callback pause
         */
        void onPause();
    }

    /**
     * playing callback
     */
    public interface PlayingListener {
        /**
         * callback playing
         */
        void onPlaying();
    }

    /**
     * call back when prepared
     */
    public interface PreparedListener {
        /**
         * call back when prepared
         *
         * @param player ExoPlayer
         */
        void onPrepared(ExoPlayer player);
    }

    /**
     * call back when preparing
     */
    public interface PreparingListener {
    }

    /**
     * The tick is only started if a listener is already set when playback reaches READY or
     * onPlaying; setting one later waits for the next such event.
     */
    public interface TimeUpdateListener {
        /**
         * time update
         */
        void onTimeUpdate();
    }

    public interface StartListener {
        /**
         * call when video start
         */
        void onStart();
    }

    private CompletionListener completionListener;

    private ErrorListener errorListener;

    private IdleListener idleListener;

    private PauseListener pauseListener;

    private PlayingListener playingListener;

    private PreparedListener preparedListener;

    private PreparingListener preparingListener;

    private TimeUpdateListener timeUpdateListener;

    /**
     * start listener
     */
    private StartListener startListener;

    /**
     * construction fast video view
     *
     * @param context context
     * @param host VideoHostView
     */
    public FastVideoView(Context context, VideoHostView host) {
        // The base class is built first, then this object is registered as the target of its own
        // idle, preparing, prepared, playing, pause, surface, player and internal-error callbacks.
        super(context);
        hostView = host;
        setOnIdleListener(this);
        setOnPreparingListener(this);
        setOnPreparedListener(this);
        setOnPlayingListener(this);
        setOnPauseListener(this);
        setSurfaceTextureListener(this);
        setListener(this);
        setInternalErrorListener(this);

        // On gain, playback resumes through the host only if it was playing before the loss, the
        // state is 8 and the Video component's activity is not paused. On a permanent or transient
        // loss, state 6 or 7 pauses, state 5 releases the player, and other states are only
        // logged.
        setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        if (hostView.getPreIsInPlayingState()) {
                            if (getCurrentState() != 8) {
                                return;
                            }
                            if (SystemUtils.cast(hostView.getComponent(), Video.class, false).isActivityPaused()) {
                                return;
                            }
                            hostView.startVideo();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        int currentState = getCurrentState();
                        if (currentState == 6 || currentState == 7) {
                            // Recording the flag before pausing is what lets a later
                            // AUDIOFOCUS_GAIN resume playback.
                            hostView.setPreIsInPlayingState(true);
                            hostView.pauseVideo();
                        } else if (currentState == 5) {
                            release();
                        } else {
                            FastLogUtils.d("nothing to do");
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        currentState = getCurrentState();
                        if (currentState == 6 || currentState == 7) {
                            hostView.setPreIsInPlayingState(true);
                            hostView.pauseVideo();
                        } else if (currentState == 5) {
                            release();
                        } else {
                            FastLogUtils.d("nothing to do");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * whether the task of this view is running in the foreground
     */
    private boolean isTaskInForeground() {
        // Compares the id of the top running task with the task of the Activity behind this view's
        // context. It is false when there is no context, no ActivityManager, no task info or no
        // Activity.
        final Context context = getContext();
        if (context == null) {
            return false;
        }
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(systemService instanceof ActivityManager)) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) systemService)
                .getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            int taskId = runningTaskInfos.get(0).id;
            Activity currentActivity = FAUtil.asActivity(FAUtil.getRealContext(context));
            return currentActivity != null && currentActivity.getTaskId() == taskId;
        }
        return false;
    }


    @Override
    public void onPlayerError(Exception error) {
        // The flag must be set before handleError, which reads it to take the internal-error
        // branch and then clears it.
        internalErrorOccurred = true;
        handleError(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playWhenReady is not read; only the playback state decides which host view is shown and
        // whether the tick runs.
        switch (playbackState) {
            case Player.STATE_ENDED:
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
                // After completion the listener fires first, then the view goes back to idle, the
                // poster is shown again and the tick is stopped.
                resetToIdle();
                hostView.showPoster();

                if (timeUpdateListener != null) {
                    timeUpdateHandler.removeMessages(0);
                }
                break;
            case Player.STATE_READY:
                if (timeUpdateListener != null) {
                    timeUpdateHandler.sendEmptyMessage(0);
                }
                hostView.hidePlayerViews();
                break;
            case Player.STATE_BUFFERING:
                if (timeUpdateListener != null) {
                    timeUpdateHandler.removeMessages(0);
                }
                hostView.showLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSurfaceAvailable() {
        hostView.onSurfaceAvailable();
    }

    @Override
    public void onSurfaceReleased() {
        hostView.onSurfaceDestroyed();
    }

    @Override
    public void onExoPlayerReady(ExoPlayer player) {
        // The prepared listener gets the player instance before the host switches to its buffering
        // view.
        if (preparedListener != null) {
            preparedListener.onPrepared(player);
        }
        hostView.showBuffering();
    }

    /**
     * set the Media Controller; the given controller is ignored
     *
     * @param controller MediaControlView
     */
    public void setMediaController(MediaControlView controller) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach while in full screen, the activity is put back to the host's original
        // orientation, so the page is not left in the full-screen orientation.
        if (hostView.isInFullScreen()) {
            Activity activity = FAUtil.asActivity(FAUtil.getRealContext(getContext()));
            if (activity != null) {
                activity.setRequestedOrientation(hostView.getOriginOrientation());
            } else {
                FastLogUtils.e("FastVideoView","getContext failed");
            }
        }
    }

    /**
     * set completion listener
     *
     * @param listener is completion listener
     */
    public void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    /**
     * set ErrorListener
     *
     * @param listener is ErrorListener listener
     */
    public void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * set idle listener
     *
     * @param listener is IdleListener listener
     */
    public void setOnIdleListener(IdleListener listener) {
        idleListener = listener;
    }

    /**
     * set pause listener
     *
     * @param listener is PauseListener listener
     */
    public void setOnPauseListener(PauseListener listener) {
        pauseListener = listener;
    }

    /**
     * set playing listener
     *
     * @param listener PlayingListener
     */
    public void setOnPlayingListener(PlayingListener listener) {
        playingListener = listener;
    }

    /**
     * set prepared listener
     *
     * @param listener PreparedListener
     */
    public void setOnPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * set preparing listener
     *
     * @param listener PreparingListener
     */
    public void setOnPreparingListener(PreparingListener listener) {
        preparingListener = listener;
    }

    /**
     * set start listener
     *
     * @param listener StartListener
     */
    public void setOnStartListener(StartListener listener) {
        this.startListener = listener;
    }

    /**
     * set time update listener
     *
     * @param listener TimeUpdateListener
     */
    public void setOnTimeUpdateListener(TimeUpdateListener listener) {
        timeUpdateListener = listener;
    }

    /**
     * set user pause
     *
     * @param paused boolean
     */
    public void setUserPaused(boolean paused) {
        // Keeps the flag that start checks in step with the base class's own user-pause state.
        userPaused = paused;
        setUserPause(paused);
    }

    @Override
    public void onPause() {
        if (pauseListener != null) {
            pauseListener.onPause();
        }
        // notifyHostPaused is protected, so a subclass can change what the host shows on pause.
        notifyHostPaused();
        if (timeUpdateListener != null) {
            timeUpdateHandler.removeMessages(0);
        }
    }

    @Override
    public void onIoError(IOException exception) {
        // I/O errors do not set internalErrorOccurred, so unless a player error is pending they
        // report code 2 without resetting the player.
        handleError(exception);
    }

    @Override
    public void start() {
        // Both guards return before the host or base class is touched, so a start while
        // user-paused or in the background is dropped, not deferred.
        if (userPaused) {
            return;
        }
        if (!isTaskInForeground()) {
            return;
        }
        // onStart fires only when the target state is not already 7, so repeated start calls
        // during playback do not repeat it.
        if (getTargetState() != 7) {
            if (startListener != null) {
                startListener.onStart();
            }
        }
        // The host prepares its views before the base class starts playback.
        hostView.prepareAndPlay();
        super.start();
    }

    public void handleError(Exception exception) {
        // internal errors are reported with code 1, all other errors with code 2
        if (internalErrorOccurred) {
            // Clearing the flag first means only the first error after a player failure takes this
            // branch; a later I/O error reports code 2.
            internalErrorOccurred = false;
            int failedPosition = getCurrentPosition();
            resetToIdle();
            if (timeUpdateListener != null) {
                timeUpdateHandler.removeMessages(0);
            }
            // The error view gets the playback position taken before the reset.
            hostView.showError(failedPosition);
            // The reset and the error view happen even with no listener; only the callback is
            // skipped.
            if (errorListener == null) {
                return;
            }
            int errorPosition = 1;
            errorListener.onError(errorPosition, errorPosition);
        } else {
            // This branch leaves the player state, the tick and the views unchanged and only
            // notifies the listener.
            if (errorListener == null) {
                return;
            }
            errorListener.onError(2, 2);
        }
    }

    /**
     * True from an internal player error until handleError has reset the player.
     *
     * @return whether an internal playback error is being handled
     */
    public boolean isInPlaybackError() {
        return internalErrorOccurred;
    }

    protected void notifyHostPaused() {
        hostView.showStopped();
    }

    @Override
    public void onPlaying() {
        // Entering the playing state starts the tick chain, which TimeUpdateHandler keeps going
        // while the state is 7.
        hostView.showCompleted();
        if (playingListener != null) {
            playingListener.onPlaying();
        }
        if (timeUpdateListener != null) {
            timeUpdateHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onIdle() {
        // Idle returns the host to its ready view and stops the tick.
        if (idleListener != null) {
            idleListener.onIdle();
        }
        hostView.showReadyState();
        if (timeUpdateListener != null) {
            timeUpdateHandler.removeMessages(0);
        }
    }
}
