/*
 * A video controller overlay that inflates a control layout, drives a MediaPlayerControl from its
 * play/pause button, seek bar and media keys, and passes volume, full-screen and seek actions on
 * to listeners it is given. One message handler runs three timed jobs over the shared state:
 * hiding the whole overlay after a timeout, refreshing the seek bar and time labels about once per
 * second of playback, and hiding the lock button. The lock button flips controlsPinned:
 * showControls hides the controller and title bars and leaves only the lock button, while
 * hideControls brings them back and restarts the auto-hide timer. setMediaPlayer must be called
 * before play/pause, key events or seeking are used, because those paths read mediaPlayer
 * directly.
 */
package com.huawei.fastapp.api.view.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.ColorRes4;
import com.tortetia.litegames.DrawableRes3;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.LayoutInflaterUtils;
import com.tortetia.litegames.LayoutRes4;

public class MediaController extends FrameLayout implements MediaControlView {
    private static final String TAG = "MediaController";

    /**
     * Delay in milliseconds before the overlay auto-hides, and before the lock button hides again
     * while locked.
     */
    private static final int DEFAULT_TIME_OUT = 3000;

    /**
     * Refresh period; the next progress refresh is timed to land on the next whole second of
     * playback position.
     */
    private static final int DELAY_TIME = 1000;

    /**
     * Seek bar scale: the playback position is always shown as 0..1000 of the duration, whatever
     * the duration is.
     */
    private static final int SEEK_BAR_MAX_VALUE = 1000;

    private static final int DEFAULT_VIEW_ROTATION = 0;

    private static final int REVERSE_VIEW_ROTATION = 180;

    /**
     * A zero timeout makes showForTimeout schedule no hide, so the overlay stays up while paused
     * or while dragging.
     */
    private static final int DEFAULT_TIME_OUT_IN_PAY_PAUSE = 0;

    /**
     * Same values as View.GONE and View.VISIBLE.
     */
    private static final int VIEW_IS_GONE = 8;

    private static final int VIEW_IS_VISIBLE = 0;

    /**
     * Message codes handled by MessageHandler: 1 hides the overlay, 2 refreshes progress, 3 hides
     * the lock button.
     */
    private static final int UPDATE_SEEK_BAR_PROGRESS = 2;

    private static final int LOCK_CONTROLLER = 3;

    private static final int HIDE_CONTROLLER_TIME_OUT = 1;

    private static final String STATE_CODE_RTL = "rtl";

    private static final String STATE_CODE_LTR = "ltr";

    private final Context context;

    /**
     * Created by the field initializer, so it is bound to the Looper of the thread that builds
     * this view, and all timed jobs run there.
     */
    private final Handler handler = new MessageHandler();

    private final OnClickListener clickListener = new PlayPauseListener();

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener();

    private MediaPlayerControl mediaPlayer;

    private ProgressBar progressBar;

    private TextView durationView;

    private TextView positionView;

    private VolumeChangeListener volumeListener;

    private ExitFullScreenListener exitFullListener;

    private FullScreenListener fullScreenListener;

    private SeekListener seekListener;

    // default state switch
    private boolean canShow = true;

    /**
     * True while the controller and title bars are hidden behind the lock; isLocked reports it and
     * toggleControls branches on it.
     */
    private boolean controlsPinned = false;

    /**
     * True while the user drags the seek bar; updateProgress then leaves the bar and labels alone
     * so the drag is not overwritten.
     */
    private boolean seeking;

    private boolean titleBarVisible = true;

    /**
     * Set by enterFullScreen and cleared by exitFullScreen; hideControls only brings back the lock
     * button and title bar when it is true.
     */
    private boolean fullScreen = false;

    /**
     * When true, showForTimeout posts the visibility change to the message queue instead of
     * applying it at once.
     */
    private boolean postShowMode = false;

    /**
     * Result of inflation; it stays null only if the alternate inflation returns null, and then no
     * child views are bound.
     */
    private View rootView;

    private ImageButton playPauseButton;

    private ImageButton volumeButton;

    private ImageButton fullScreenButton;

    private ImageView exitFullButton;

    private ImageView lockButton;

    private LinearLayout bottomBar;

    private TextView titleView;

    private View controlsView;

    /**
     * constructor
     *
     * @param context context
     */
    public MediaController(Context context) {
        // The one-argument form passes useFastForward as true; no constructor reads that flag.
        this(context, true);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs   attrs
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // rootView is set to this first, and initViews then replaces it with the inflation result.
        rootView = this;
        this.context = context;
        initViews();
    }

    /**
     * constructor
     *
     * @param context context
     * @param useFastForward useFastForward
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public MediaController(Context context, boolean useFastForward) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * constructor
     *
     * @param context context
     * @param useFastForward useFastForward
     * @param postShowMode postShowMode
     */
    public MediaController(Context context, boolean useFastForward, boolean postShowMode) {
        this(context, useFastForward);
        // postShowMode is assigned after initViews has run, so it only affects later
        // showForTimeout calls.
        this.postShowMode = postShowMode;
    }

    private void bindViews(View view) {
        // The play button takes focus so key events reach this controller, and clicks toggle play
        // and pause through PlayPauseListener.
        playPauseButton = (ImageButton) view.findViewById(IdRes3.play_button);
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(clickListener);
        }
        progressBar = (ProgressBar) view.findViewById(IdRes3.progress);
        if (progressBar != null) {
            // Only a SeekBar reports drags; a plain ProgressBar only displays progress.
            if (progressBar instanceof SeekBar) {
                ((SeekBar) progressBar).setOnSeekBarChangeListener(seekBarListener);
            }
            // A max of 1000 makes progress a per-mille of the duration; updateProgress and
            // SeekBarListener both convert with this scale.
            progressBar.setMax(SEEK_BAR_MAX_VALUE);
        }
        durationView = (TextView) view.findViewById(IdRes3.duration_time);
        positionView = (TextView) view.findViewById(IdRes3.current_time);
        volumeButton = view.findViewById(IdRes3.volume_button);
        // Each of these buttons only forwards the click to its listener; with no listener set the
        // click does nothing.
        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeListener != null) {
                    volumeListener.onVolumeClick();
                }
            }
        });
        fullScreenButton = view.findViewById(IdRes3.fullscreen_button);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenListener != null) {
                    fullScreenListener.onFullScreenClick();
                }
            }
        });
        exitFullButton = view.findViewById(IdRes3.exit_fullscreen_button);
        exitFullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitFullListener != null) {
                    exitFullListener.onExitFullClick();
                }
            }
        });
        lockButton = view.findViewById(IdRes3.lock_button);
        // The lock button switches between the locked state (showControls) and the unlocked state
        // (hideControls).
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });
        controlsView = view.findViewById(IdRes3.controller_bar);
        // Clickable, so taps on the controller bar are consumed by it instead of falling through
        // to this view's own click handling.
        controlsView.setClickable(true);
        bottomBar = (LinearLayout) view.findViewById(IdRes3.title_bar);
        titleView = (TextView) view.findViewById(IdRes3.title_text);
    }

    private boolean isMediaKey(int keyCode) {
        // Headset hook, play/pause and space all toggle playback in dispatchKeyEvent.
        return keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            || keyCode == KeyEvent.KEYCODE_SPACE;
    }

    private View initViews() {
        // NORMAL run mode inflates the standard layout with this view as parent; any other mode
        // inflates the alternate layout through LayoutInflaterUtils and restyles it with
        // applyTheme.
        if (FastAppRegistry.RunMode.NORMAL == FastAppRegistry.getRunMode()) {
            rootView = View.inflate(context, LayoutRes4.media_controller, this);
            bindViews(rootView);
        } else {
            rootView = LayoutInflaterUtils.inflateSpoofingContext(context, LayoutRes4.media_controller_alt, this);
            if (rootView != null) {
                bindViews(rootView);
                applyTheme();
            }
        }
        return rootView;
    }

    private void updateSeekEnabled() {
        // Disables the bar only when the player can seek neither backward nor forward; this method
        // never enables it again.
        if (progressBar != null && !mediaPlayer.canSeekBackward() && !mediaPlayer.canSeekForward()) {
            progressBar.setEnabled(false);
        }
    }

    /**
     * Copies the player's position and duration into the bar and time labels and returns the
     * position in milliseconds, or 0 when there is no player or the user is dragging.
     */
    private int updateProgress() {
        int duration;
        int position;
        if (mediaPlayer != null && !seeking) {
            position = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();
            if (progressBar != null) {
                if (duration > 0) {
                    // The long cast keeps 1000 * position from overflowing an int past about
                    // 2147483 ms. Position 30000 with duration 60000 gives 500; a duration of zero
                    // or less leaves the bar unchanged.
                    long pos = SEEK_BAR_MAX_VALUE * (long) position / duration;
                    progressBar.setProgress((int) pos);
                }
                int percent = mediaPlayer.getBufferPercentage();
                // Buffer percent is rescaled to the 0..1000 range: 40 percent becomes 400 as
                // secondary progress.
                progressBar.setSecondaryProgress(percent * SEEK_BAR_MAX_VALUE / 100);
            }
            if (durationView != null) {
                durationView.setText(TimeFormatter.formatTime(duration));
            }
            if (positionView != null) {
                positionView.setText(TimeFormatter.formatTime(position));
            }
            return position;
        }
        return 0;
    }

    /**
     * The user's choice is recorded on a VideoHostView parent before the player is paused or
     * started, and the icon is refreshed afterwards.
     */
    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            setUserPaused(true);
            mediaPlayer.pause();
        } else {
            setUserPaused(false);
            mediaPlayer.start();
        }
        updatePlayIcon();
    }

    private ViewParent getHScrollParent() {
        // Walks up the ancestors to the root and returns the nearest ViewPager, or null if there
        // is none.
        for (ViewParent parent = this.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ViewPager) {
                FastLogUtils.d(TAG, "Other cases.");
                return parent;
            }
        }
        return null;
    }

    private void setShowFullScreenLock(boolean isShow) {
        if (lockButton == null) {
            return;
        }
        lockButton.setVisibility(isShow ? VIEW_IS_VISIBLE : VIEW_IS_GONE);
    }

    /**
     * Only a direct VideoHostView parent is told; with any other parent nothing is recorded.
     */
    private void setUserPaused(boolean isPause) {
        ViewParent view = this.getParent();
        if (!(view instanceof VideoHostView)) {
            return;
        }
        ((VideoHostView) view).setUserPaused(isPause);
    }

    private void setViewRotation(View view, int rotation) {
        if (view != null) {
            view.setRotation(rotation);
        }
    }

    private void setViewDirection(View view, int direction) {
        if (view != null) {
            view.setLayoutDirection(direction);
        }
    }

    /**
     * The icon follows the player's current state; the tint is applied only in the paused branch.
     * mediaPlayer must be set once the button exists.
     */
    private void updatePlayIcon() {
        if (rootView != null && playPauseButton != null) {
            if (mediaPlayer.isPlaying()) {
                playPauseButton.setImageResource(DrawableRes3.ic_pause);
            } else {
                playPauseButton.setImageResource(DrawableRes3.ic_play);
                playPauseButton.setColorFilter(ContextCompat.getColor(getContext(), ColorRes4.play_icon_tint));
            }
        }
    }

    /**
     * Restyles the alternate layout. Every bound view is used without a null check, so the
     * alternate layout must provide all of them.
     */
    private void applyTheme() {
        bottomBar.setBackgroundResource(DrawableRes3.title_bar_bg);
        exitFullButton.setImageResource(DrawableRes3.ic_exit_fullscreen_alt);
        lockButton.setImageResource(DrawableRes3.ic_unlock);
        controlsView.setBackgroundResource(DrawableRes3.controller_bar_bg);
        playPauseButton.setImageResource(DrawableRes3.ic_play_alt);
        volumeButton.setBackgroundResource(DrawableRes3.ic_volume_on);
        fullScreenButton.setBackgroundResource(DrawableRes3.ic_enter_fullscreen);
        Resources resource = getResources();
        // With no Resources the method stops here, leaving the text colors and progress drawables
        // as inflated.
        if (resource == null) {
            return;
        }
        titleView.setTextColor(resource.getColor(ColorRes4.title_text_color));
        positionView.setTextColor(resource.getColor(ColorRes4.time_text_color));
        progressBar.setProgressDrawable(getResources().getDrawable(DrawableRes3.progress_drawable));
        // The thumb offset and padding are zeroed so the thumb sits flush with both ends of the
        // bar.
        if (progressBar instanceof SeekBar) {
            ((SeekBar) progressBar).setThumb(getResources().getDrawable(DrawableRes3.progress_thumb));
            ((SeekBar) progressBar).setPadding(0, 0, 0, 0);
            ((SeekBar) progressBar).setThumbOffset(0);
        }
        durationView.setTextColor(resource.getColor(ColorRes4.time_text_color));
    }

    /**
     * Locks the overlay: hides the controller and title bars, shows the lock icon and hides the
     * lock button after 3000 ms. Pending auto-hide is cancelled first, so the overlay stays up
     * while locked.
     */
    public void showControls() {
        try {
            handler.removeMessages(HIDE_CONTROLLER_TIME_OUT);
            handler.removeMessages(LOCK_CONTROLLER);
        } catch (IllegalArgumentException e) {
            FastLogUtils.w(TAG, "already removed");
        }
        if (controlsView != null) {
            controlsView.setVisibility(VIEW_IS_GONE);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(VIEW_IS_GONE);
        }
        if (lockButton != null) {
            lockButton.setImageResource(DrawableRes3.ic_lock);
        }
        handler.sendMessageDelayed(handler.obtainMessage(LOCK_CONTROLLER), DEFAULT_TIME_OUT);
        // While locked, a tap on this view toggles the lock button; showing it restarts the 3000
        // ms hide timer, and hiding it cancels that timer.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(LOCK_CONTROLLER);
                if (lockButton != null && lockButton.getVisibility() == VIEW_IS_VISIBLE) {
                    setShowFullScreenLock(false);
                } else {
                    setShowFullScreenLock(true);
                    handler.sendMessageDelayed(handler.obtainMessage(LOCK_CONTROLLER), DEFAULT_TIME_OUT);
                }
            }
        });
        // hideControls clears this flag and removes the click listener set above.
        controlsPinned = true;
    }

    @Override
    public boolean isLocked() {
        return controlsPinned;
    }

    /**
     * toggle show and hide
     */
    public void toggleControls() {
        if (!controlsPinned) {
            showControls();
        } else {
            hideControls();
        }
    }

    @Override
    public void hide() {
        // Acts only when visible: stops the progress refresh loop and sets the view GONE.
        if (isShowing()) {
            try {
                handler.removeMessages(UPDATE_SEEK_BAR_PROGRESS);
            } catch (IllegalArgumentException e) {
                FastLogUtils.w(TAG, "already removed");
            }
            setVisibility(View.GONE);
        }
    }

    @Override
    public void showVolumeOn() {
        if (volumeButton != null) {
            volumeButton.setBackgroundResource(DrawableRes3.ic_volume_on);
        }
    }

    @Override
    public void hideControls() {
        // Unlocks: removes the tap listener, shows the controller bar again and, in full screen,
        // the lock button and the title bar when it is allowed.
        try {
            handler.removeMessages(LOCK_CONTROLLER);
        } catch (IllegalArgumentException e) {
            FastLogUtils.w(TAG, "already removed");
        }
        setOnClickListener(null);
        setClickable(false);
        if (controlsView != null) {
            controlsView.setVisibility(VIEW_IS_VISIBLE);
        }

        // controlsPinned is checked before it is reset below, so the lock button reappears only
        // when leaving a lock while in full screen.
        if (lockButton != null && controlsPinned && fullScreen) {
            lockButton.setVisibility(VIEW_IS_VISIBLE);
        }
        if (bottomBar != null && titleBarVisible && fullScreen) {
            bottomBar.setVisibility(VIEW_IS_VISIBLE);
        }
        if (lockButton != null) {
            lockButton.setImageResource(DrawableRes3.ic_unlock);
        }
        controlsPinned = false;
        if (mediaPlayer != null) {
            // While playing the overlay auto-hides after 3000 ms; while paused it stays until
            // hidden some other way.
            showForTimeout(mediaPlayer.isPlaying() ? DEFAULT_TIME_OUT : DEFAULT_TIME_OUT_IN_PAY_PAUSE);
        }
    }

    @Override
    public void enterFullScreen() {
        if (fullScreenButton != null) {
            fullScreenButton.setBackgroundResource(DrawableRes3.ic_leave_fullscreen);
        }
        // setBottomBarVisible also checks canShow, so the title bar stays hidden when showing is
        // blocked.
        if (titleBarVisible) {
            setBottomBarVisible(true);
        }
        fullScreen = true;
        // The lock button is offered only in full screen; exitFullScreen hides it again.
        setShowFullScreenLock(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a press (repeat count 0) acts; repeats and key-up events
        // of handled keys are consumed without effect.
        int keyCode = event.getKeyCode();
        boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (isMediaKey(keyCode)) {
            if (uniqueDown) {
                togglePlayPause();
            } else {
                // Consuming repeats and key-ups keeps one press of a toggle key to one toggle.
                return true;
            }
        } else if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP) {
            // Play starts only a paused player, and pause only pauses a playing one; other cases
            // are just consumed.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (uniqueDown && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    updatePlayIcon();
                } else {
                    // No processing is required.
                    FastLogUtils.d(TAG, "Other cases.");
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (uniqueDown && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    updatePlayIcon();
                } else {
                    return true;
                }
            } else {
                // Volume, mute and camera keys go on to the default dispatch without showing the
                // overlay.
                boolean isSystemKey = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                    || keyCode == KeyEvent.KEYCODE_CAMERA;
                if (isSystemKey) {
                    return super.dispatchKeyEvent(event);
                } else {
                    // Any other key except menu and back shows the overlay for 3000 ms and then
                    // goes on to the default dispatch.
                    if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK) {
                        showForTimeout(DEFAULT_TIME_OUT);
                        return super.dispatchKeyEvent(event);
                    }
                    // Menu and back hide the overlay on the first press and are always consumed,
                    // so they do not go on to the default dispatch.
                    if (uniqueDown) {
                        hide();
                    }
                    return true;
                }
            }
        } else if (!uniqueDown) {
            // The stop key pauses only a playing player on its first press; every other case is
            // consumed.
            return true;
        } else if (!mediaPlayer.isPlaying()) {
            return true;
        } else {
            mediaPlayer.pause();
            updatePlayIcon();
        }
        // Every key handled above ends here: the overlay is shown for 3000 ms and the key is
        // consumed.
        showForTimeout(DEFAULT_TIME_OUT);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event first lets ancestors intercept again; on ACTION_DOWN, onInterceptTouchEvent
        // then blocks the nearest ViewPager.
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showForTimeout(int timeout) {
        // With canShow false, every show request is ignored.
        if (canShow == false) {
            return;
        }
        // Only on the first show: become visible, fill in progress at once, focus the play button
        // and check whether seeking is possible.
        if (!isShowing()) {
            if (postShowMode) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                    }
                });
            } else {
                setVisibility(View.VISIBLE);
            }
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            updateSeekEnabled();
        }
        updatePlayIcon();
        // Starts the refresh loop; MessageHandler keeps rescheduling it while the overlay is
        // visible and the player is playing.
        handler.sendEmptyMessage(UPDATE_SEEK_BAR_PROGRESS);
        // Any earlier hide timer is dropped, so each call restarts the countdown; a zero timeout
        // leaves no timer and the overlay stays up.
        handler.removeMessages(HIDE_CONTROLLER_TIME_OUT);
        if (timeout != 0) {
            handler.sendMessageDelayed(handler.obtainMessage(HIDE_CONTROLLER_TIME_OUT), timeout);
        }
    }

    @Override
    public void showVolumeOff() {
        if (volumeButton != null) {
            volumeButton.setBackgroundResource(DrawableRes3.ic_volume_off);
        }
    }

    @Override
    public void exitFullScreen() {
        if (fullScreenButton != null) {
            fullScreenButton.setBackgroundResource(DrawableRes3.ic_enter_fullscreen);
        }
        // hideControls runs while fullScreen is still true, so it may show the title bar and lock
        // button, which the next steps hide again.
        hideControls();
        if (titleBarVisible) {
            setBottomBarVisible(false);
        }
        fullScreen = false;
        setShowFullScreenLock(false);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the platform MediaController class name so accessibility services treat this
        // view as a media controller.
        return android.widget.MediaController.class.getName();
    }

    @Override
    public String getTitle() {
        // Returns null when there is no title view or it has no text.
        if (titleView != null && titleView.getText() != null) {
            return titleView.getText().toString();
        }
        return null;
    }

    @Override
    public boolean getTitleBarVisibility() {
        return titleBarVisible;
    }

    @Override
    public boolean isShowing() {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both count as hidden.
        return getVisibility() == VIEW_IS_VISIBLE;
    }

    /**
     * preempt down event and up event
     *
     * @param event event
     * @return boolean isInterceptEvent
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On touch down the nearest ViewPager is asked not to intercept, so the gesture
                // stays with the controls; up, cancel and outside release that request.
                ViewParent parent = getHScrollParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                parent = getHScrollParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Beyond the ViewPager requests, interception is left to the FrameLayout default.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // A trackball event shows the overlay for 3000 ms and is not consumed.
        showForTimeout(DEFAULT_TIME_OUT);
        return false;
    }

    @Override
    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
        // Also hides or shows the overlay at once; while false, later showForTimeout and
        // setBottomBarVisible calls cannot show anything.
        setVisibility(canShow ? VIEW_IS_VISIBLE : VIEW_IS_GONE);
    }

    @Override
    public void setControllerDirection(String direction) {
        // "rtl" mirrors the controller bar and title and turns three icons by 180 degrees; "ltr"
        // forces left-to-right; any other value, null included, follows the locale. The
        // full-screen and lock buttons are never rotated.
        if (STATE_CODE_RTL.equals(direction)) {
            setViewDirection(controlsView, View.LAYOUT_DIRECTION_RTL);
            setViewRotation(playPauseButton, REVERSE_VIEW_ROTATION);
            setViewRotation(volumeButton, REVERSE_VIEW_ROTATION);
            setViewRotation(exitFullButton, REVERSE_VIEW_ROTATION);
            setViewDirection(titleView, View.LAYOUT_DIRECTION_RTL);
        } else if (STATE_CODE_LTR.equals(direction)) {
            setViewDirection(controlsView, View.LAYOUT_DIRECTION_LTR);
            setViewRotation(playPauseButton, DEFAULT_VIEW_ROTATION);
            setViewRotation(volumeButton, DEFAULT_VIEW_ROTATION);
            setViewRotation(exitFullButton, DEFAULT_VIEW_ROTATION);
            setViewDirection(titleView, View.LAYOUT_DIRECTION_LTR);
        } else {
            setViewDirection(controlsView, View.LAYOUT_DIRECTION_LOCALE);
            setViewRotation(playPauseButton, DEFAULT_VIEW_ROTATION);
            setViewRotation(volumeButton, DEFAULT_VIEW_ROTATION);
            setViewRotation(exitFullButton, DEFAULT_VIEW_ROTATION);
            setViewDirection(titleView, View.LAYOUT_DIRECTION_LOCALE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        // Runs after the enable flags are applied, so a player that cannot seek either way keeps
        // the bar disabled even when enabled is true; it reads mediaPlayer, which must be set.
        updateSeekEnabled();
        super.setEnabled(enabled);
    }

    @Override
    public void setExitFullChangeListener(ExitFullScreenListener listener) {
        exitFullListener = listener;
    }

    @Override
    public void setFullScreenChangeListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        // The icon is refreshed at once to match the new player's state.
        updatePlayIcon();
    }

    @Override
    public void setOnSeekBarChangeListener(SeekListener listener) {
        this.seekListener = listener;
    }

    @Override
    public void setTitleBarVisibility(boolean visibility) {
        // Only stored; it takes effect on the next enterFullScreen, exitFullScreen, hideControls
        // or setBottomBarVisible call.
        titleBarVisible = visibility;
    }

    @Override
    public void setTitleBatText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.volumeListener = listener;
    }

    @Override
    public void show() {
        showForTimeout(DEFAULT_TIME_OUT);
    }

    public void setBottomBarVisible(boolean isVisible) {
        if (bottomBar == null) {
            return;
        }
        // The title bar is shown only when asked for, allowed by setTitleBarVisibility and not
        // blocked by setCanShow.
        bottomBar.setVisibility(isVisible && titleBarVisible && canShow ? VIEW_IS_VISIBLE : VIEW_IS_GONE);
    }

    /**
     * Runs the three timed jobs named by the message codes on this view's handler thread.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case HIDE_CONTROLLER_TIME_OUT:
                    hide();
                    break;
                case UPDATE_SEEK_BAR_PROGRESS:
                    pos = updateProgress();
                    // The refresh loop stops while dragging, once the overlay is hidden or when
                    // the player is paused; showForTimeout or a finished drag starts it again.
                    if (seeking) {
                        return;
                    }
                    if (isShowing() == false) {
                        return;
                    }
                    if (mediaPlayer.isPlaying() == false) {
                        return;
                    }
                    Message enqueueMessage = obtainMessage(UPDATE_SEEK_BAR_PROGRESS);
                    // Aligns refreshes to whole seconds: position 12345 ms gives 1000 - 345 = 655
                    // ms, so the next refresh lands near 13000 ms; position 0 waits the full 1000
                    // ms.
                    sendMessageDelayed(enqueueMessage, DELAY_TIME - (pos % DELAY_TIME));
                    break;
                case LOCK_CONTROLLER:
                    // Fired by the 3000 ms timer that showControls and its tap listener start.
                    setShowFullScreenLock(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After toggling, a playing video lets the overlay auto-hide after 3000 ms, while a paused one
     * keeps it up.
     */
    class PlayPauseListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            togglePlayPause();
            if (mediaPlayer.isPlaying()) {
                showForTimeout(DEFAULT_TIME_OUT);
            } else {
                showForTimeout(DEFAULT_TIME_OUT_IN_PAY_PAUSE);
            }
        }
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                int duration = mediaPlayer.getDuration();
                // Maps 0..1000 back to milliseconds: duration 60000 and progress 500 give 60000 *
                // 500 / 1000 = 30000. Only user drags are reported.
                long newPosition = (long) duration * progress / SEEK_BAR_MAX_VALUE;
                if (positionView != null) {
                    positionView.setText(TimeFormatter.formatTime((int) newPosition));
                }
                if (seekListener != null) {
                    seekListener.onSeekProgress((int) newPosition);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A zero timeout keeps the overlay up during the drag, seeking freezes updateProgress,
            // and any queued refresh is dropped.
            showForTimeout(DEFAULT_TIME_OUT_IN_PAY_PAUSE);
            seeking = true;
            handler.removeMessages(UPDATE_SEEK_BAR_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            seeking = false;
            int duration = mediaPlayer.getDuration();
            // Converts the final bar position back to milliseconds: duration 60000 and progress
            // 250 give 15000.
            long newPosition = (long) duration * bar.getProgress() / SEEK_BAR_MAX_VALUE;
            mediaPlayer.seekTo((int) newPosition);
            // Finishing a drag always resumes a paused player.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            updatePlayIcon();
            updateProgress();
            // Playing lets the overlay auto-hide after 3000 ms; if the player is still not playing
            // it stays up.
            showForTimeout(mediaPlayer.isPlaying() ? DEFAULT_TIME_OUT : DEFAULT_TIME_OUT_IN_PAY_PAUSE);
            // Ensure that the progress bar refreshes in time.
            handler.sendEmptyMessage(UPDATE_SEEK_BAR_PROGRESS);
            if (seekListener != null) {
                // The listener gets the new position in milliseconds after the player has already
                // been told to seek.
                seekListener.onSeekStopped((int) newPosition);
            }
        }
    }
}
