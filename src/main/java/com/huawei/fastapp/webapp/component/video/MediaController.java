/*
 * Provides a video control bar view: it inflates a layout with play/pause, a seek bar, time
 * labels, mute, full-screen, back and title views, and drives an Android MediaPlayerControl.
 * show() makes the bar visible, refreshes the position and uses the inner Handler for two jobs: a
 * delayed FADE_OUT message that auto-hides the bar, and a SHOW_PROGRESS message that refreshes it
 * about once per second. hide() stops that refresh and sets the bar GONE. The seek bar works on a
 * 0..1000 scale; when the user drags it, the value is turned into milliseconds from the duration
 * and passed to the seek and progress listeners. setMediaPlayer must be called before show, key or
 * click handling, because those paths use the player without a null check.
 */
package com.huawei.fastapp.webapp.component.video;

import android.annotation.TargetApi;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.fastapp.api.view.video.MediaUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.webapp.R;

import java.math.BigDecimal;

public class MediaController extends FrameLayout {
    private static final String TAG = "MediaController";

    /**
     * Auto-hide delay in milliseconds used by show() and by most interactions.
     */
    private static final int DEFAULT_DELAY = 3000;

    /**
     * Handler message codes: FADE_OUT hides the bar, and SHOW_PROGRESS refreshes the position and
     * may post itself again.
     */
    private static final int FADE_OUT = 1;

    private static final int SHOW_PROGRESS = 2;

    public ImageButton mPlayButton;

    public ProgressBar mProgressBar;

    public ImageButton mFullScreen;

    public ImageButton mVolumeButton;

    private final Context mContext;

    private TextView mTime;

    private TextView mTimeCurrent;

    private FullScreenChangeListener mFullScreenChangeListener;

    private MutedChangeListener mMutedChangeListener;

    private android.widget.MediaController.MediaPlayerControl mMediaPlayerControl;

    private View mControllerView;

    /**
     * When false, show() returns at once; hide() still works.
     */
    private boolean mCanShow = true;

    /**
     * True while the user drags the seek bar; showCurrentPos then returns 0 without touching
     * views, and the refresh loop stops rescheduling.
     */
    private boolean mTracking;

    private ImageView mBackImageView;

    private TextView mTitleTextView;

    /**
     * Duration override in seconds: values of 1 or more replace the player's duration (times
     * 1000), negative values mark a live or lost source and hide the progress and time views, and
     * null or 0 fall back to the player.
     */
    private Integer mDuration;

    /**
     * Only gates making the progress bar VISIBLE in showByDuration; hiding it for a negative
     * duration still applies.
     */
    private boolean progressShow = true;

    private ProgressChangeListener mProgressChangeListener;

    private OnSeekBarChangeListener onSeekBarChangeListener;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this view,
     * so its messages run on that thread.
     */
    private final Handler mHandler = new InnerHandler();

    private final OnClickListener mOnClickListener = new MediaClickListener();

    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new MediaSeekBarChangeListener();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public MediaController(Context context, boolean useFastForward) {
        super(context);
        mContext = context;
        makeControllerView();
    }

    public MediaController(Context context) {
        this(context, true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // makeControllerView overwrites this field with the inflate result; that result is this
        // view as well, because the layout is attached to it as root.
        mControllerView = this;
        mContext = context;
        makeControllerView();
    }

    private OnSeekBarChangeListener getOnSeekBarChangeListener() {
        return onSeekBarChangeListener;
    }

    private boolean isPauseKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE;
    }

    /**
     * The play button and progress bar are null-checked, but the layout must contain the volume,
     * full-screen, back and title views, since they are used without checks.
     */
    private void initViews(View view) {
        mPlayButton = view.findViewById(R.id.webapp_pause);

        if (mPlayButton != null) {
            mPlayButton.requestFocus();
            mPlayButton.setOnClickListener(mOnClickListener);
        }

        mProgressBar = view.findViewById(R.id.webapp_mediacontroller_progress);

        if (mProgressBar != null) {
            if (mProgressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar)mProgressBar;
                seeker.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            }

            // A per-mille scale of the duration; showCurrentPos, the buffer display and the seek
            // listener all depend on the 1000 maximum.
            mProgressBar.setMax(1000);
        }

        mTime = view.findViewById(R.id.webapp_time);
        mTimeCurrent = view.findViewById(R.id.webapp_time_current);

        mVolumeButton = view.findViewById(R.id.webapp_volume_muted);

        mVolumeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMutedChangeListener != null) {
                    mMutedChangeListener.onChange();
                }
            }
        });

        mFullScreen = view.findViewById(R.id.webapp_full_screen);

        mFullScreen.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullScreenChangeListener != null) {
                    mFullScreenChangeListener.onChange();
                }
            }
        });



        // The back arrow calls the same full-screen listener as the full-screen button, so whoever
        // receives the call decides which way to switch.
        mBackImageView = view.findViewById(R.id.full_screen_back);

        mBackImageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullScreenChangeListener != null) {
                    mFullScreenChangeListener.onChange();
                }
            }
        });

        mTitleTextView = view.findViewById(R.id.video_title);
    }

    /**
     * Returns the duration in milliseconds: the override wins when it is at least 1 (for example
     * 90 gives 90000), then the player's value, else 0.
     */
    private int seekBarGetDuration() {

        if (null != mDuration && mDuration >= 1) {
            return mDuration * 1000;
        }
        if (null != mMediaPlayerControl) {
            return mMediaPlayerControl.getDuration();
        }
        return 0;
    }

    /**
     * Returns the current position in ms and updates the bar and labels, or returns 0 with no view
     * changes when there is no player, the user is dragging, or the override marks a live or lost
     * source.
     */
    private int showCurrentPos() {
        int position = 0;
        if (mMediaPlayerControl == null || mTracking) {
            return position;
        }
        int duration = mMediaPlayerControl.getDuration();
        boolean livingAndLostSource = false;
        if (null != mDuration) {
            if (mDuration >= 1) {
                duration = mDuration * 1000;
            }
            if (mDuration < 0) {
                livingAndLostSource = true;
            }
        }
        if (livingAndLostSource) {
            showByDuration(View.INVISIBLE);
            return position;
        } else {
            showByDuration(View.VISIBLE);
        }
        position = mMediaPlayerControl.getCurrentPosition();

        if (null != mProgressBar) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mProgressBar.setProgress((int) pos);
            }
            int percent = mMediaPlayerControl.getBufferPercentage();
            // The buffer percentage (0..100) is multiplied by 10 to match the 0..1000 scale, so
            // 40% becomes 400.
            mProgressBar.setSecondaryProgress(percent * 10);
        }

        if (null != mTime) {
            mTime.setText(MediaUtils.formatTime(duration));
        }
        if (null != mTimeCurrent) {
            mTimeCurrent.setText(MediaUtils.formatTime(position));
        }
        return position;
    }

    /**
     * Only ever disables the bar, when the player can seek neither way; it never re-enables it. It
     * uses the player whenever a progress bar exists.
     */
    private void setProgressBarStatus() {
        if (mProgressBar != null) {
            if (!mMediaPlayerControl.canSeekBackward() && !mMediaPlayerControl.canSeekForward()) {
                mProgressBar.setEnabled(false);
            }
        }
    }

    private void setUserPaused(boolean userPause) {
        // Reports to a VideoHostView parent whether the pause came from the user; any other parent
        // is left alone.
        ViewParent parent = getParent();
        if (parent instanceof VideoHostView) {
            ((VideoHostView) parent).setUserPaused(userPause);
        }
    }

    private void showByDuration(int visibility) {
        // The progress bar is made visible only when progressShow is true, but it can always be
        // hidden; the time labels follow the requested visibility either way.
        if (null != mProgressBar && (visibility == View.VISIBLE && progressShow || View.INVISIBLE == visibility)) {
            mProgressBar.setVisibility(visibility);
        }
        if (mTime != null) {
            mTime.setVisibility(visibility);
        }
        if (mTimeCurrent != null) {
            mTimeCurrent.setVisibility(visibility);
        }
    }

    /**
     * Records the user-pause flag on the host before pausing or starting, then updates the icon to
     * match the new state.
     */
    private void togglePlay() {
        if (mMediaPlayerControl.isPlaying()) {
            setUserPaused(true);
            mMediaPlayerControl.pause();
        } else {
            setUserPaused(false);
            mMediaPlayerControl.start();
        }
        changeImage();
    }

    public void changeImage() {
        // The icon follows isPlaying() at call time, so it must run after start() or pause() to
        // show the new state.
        if ((mControllerView != null)) {
            if (null != mPlayButton) {
                if (mMediaPlayerControl.isPlaying()) {
                    mPlayButton.setImageResource(R.drawable.webapp_fa_ic_player_pause);

                } else {

                    mPlayButton.setImageResource(R.drawable.webapp_fa_ic_player_start);
                }

            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // A first press without key repeat; the media keys act only on this, so holding a key
        // toggles once.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (isPauseKey(keyCode)) {
            // Pause keys consume every event, including repeats and key-ups, but toggle only on a
            // unique down press.
            if (!uniqueDown) {
                return true;
            }
            togglePlay();
            show(DEFAULT_DELAY);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            // Starts playback only when the player is paused; a key-up or repeat takes the log
            // branch but is still consumed.
            if (uniqueDown && !mMediaPlayerControl.isPlaying()) {
                mMediaPlayerControl.start();
                changeImage();
                show(DEFAULT_DELAY);
            } else {
                FastLogUtils.d(TAG, "UnExpected play state");
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            // Stop and pause keys both only pause the player; they never stop it.
            if (!uniqueDown) {
                return true;
            }
            if (mMediaPlayerControl.isPlaying()) {
                mMediaPlayerControl.pause();
                changeImage();
                show(DEFAULT_DELAY);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Volume and camera keys pass through without restarting the auto-hide timer.
            return super.dispatchKeyEvent(event);
        } else {
            // Back and menu hide the bar on a down press and are always consumed, so they do not
            // reach views further up.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                if (uniqueDown) {
                    hide();
                }
                return true;
            }
        }
        // Any other key restarts the auto-hide delay before normal dispatch.
        show(DEFAULT_DELAY);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Switches the button to the shrink icon and shows the back arrow and title; quitFullScreen
     * undoes each step.
     */
    public void enterFullScreen() {
        mFullScreen.setBackgroundResource(R.drawable.webapp_fa_ic_player_shrink);
        mBackImageView.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void enterMuted() {
        // Only the icon changes; this class keeps no mute state of its own.
        mVolumeButton.setBackgroundResource(R.drawable.webapp_fa_ic_player_muted);

    }

    public void exitMuted() {
        mVolumeButton.setBackgroundResource(R.drawable.webapp_fa_ic_player_volume);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the platform MediaController class name to accessibility services.
        return android.widget.MediaController.class.getName();
    }

    /**
     * Removing SHOW_PROGRESS ends the refresh loop; it does nothing when the bar is not VISIBLE.
     */
    public void hide() {
        if (isShowing()) {
            try {
                mHandler.removeMessages(SHOW_PROGRESS);
            } catch (IllegalArgumentException ex) {
                FastLogUtils.w(TAG, "already removed");
            }
            setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        // INVISIBLE counts as not showing, the same as GONE.
        return getVisibility() == View.VISIBLE;
    }

    protected View makeControllerView() {
        mControllerView = View.inflate(mContext, R.layout.webapp_video_controller, this);
        initViews(mControllerView);
        return mControllerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On touch down, the nearest ViewPager ancestor is asked not to intercept, so drags on the
        // bar are not taken as page swipes; up, cancel and outside events give interception back.
        // The event itself is never consumed here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent p = getHScrollParent();
                if (p != null) {
                    p.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                ViewParent p = getHScrollParent();
                if (p != null) {
                    p.requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Restarts the auto-hide timer but returns false, so the trackball event goes on to other
        // handlers.
        show(DEFAULT_DELAY);
        return false;
    }

    public void quitFullScreen() {
        mFullScreen.setBackgroundResource(R.drawable.webapp_fa_ic_player_enlarge);
        mBackImageView.setVisibility(View.GONE);
        mTitleTextView.setVisibility(View.GONE);
    }

    public void setCanShow(boolean canShow) {
        mCanShow = canShow;
    }

    /**
     * Takes seconds, not milliseconds; see mDuration for how each range is used.
     */
    public void setDuration(Integer duration) {
        mDuration = duration;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPlayButton != null) {
            mPlayButton.setEnabled(enabled);
        }

        if (mProgressBar != null) {
            mProgressBar.setEnabled(enabled);
        }

        // Runs after enabling, so a player that can seek in neither direction leaves the bar
        // disabled even when enabled is true.
        setProgressBarStatus();

        super.setEnabled(enabled);
    }

    public void setFullScreenChangeListener(FullScreenChangeListener listener) {
        mFullScreenChangeListener = listener;
    }

    public void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player) {
        mMediaPlayerControl = player;
        changeImage();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setProgressChangeListener(ProgressChangeListener listener) {
        mProgressChangeListener = listener;
    }

    public void setProgressShow(boolean progressShow) {
        this.progressShow = progressShow;
    }

    public void setTitleText(String windowName) {
        mTitleTextView.setText(windowName);
    }

    public void setVolumeChangeListener(MutedChangeListener listener) {
        mMutedChangeListener = listener;
    }

    public void show() {
        show(DEFAULT_DELAY);
    }

    /**
     * A timeout of 0 keeps the bar visible until hide() is called; any other value replaces the
     * pending FADE_OUT with a new one.
     */
    public void show(int timeout) {
        if (!mCanShow) {
            return;
        }
        // Position, focus and seek status are refreshed only when the bar goes from hidden to
        // visible; later calls only update the icon and timers.
        if (!isShowing()) {
            setVisibility(View.VISIBLE);
            showCurrentPos();
            if (null != mPlayButton) {
                mPlayButton.requestFocus();
            }
            setProgressBarStatus();
        }
        changeImage();
        // Starts the refresh loop at once; InnerHandler keeps it going only while the bar is
        // visible and the player is playing.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        mHandler.removeMessages(FADE_OUT);
        if (timeout != 0) {
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Walks up the parent chain and returns the first ViewPager, or null if there is none.
     */
    private ViewParent getHScrollParent() {
        ViewParent p = getParent();
        while (p != null) {
            if (p instanceof ViewPager) {
                FastLogUtils.d(TAG, "UnExpected view");
                return p;
            }
            p = p.getParent();
        }

        return null;
    }

    /**
     * Called when the volume button is clicked.
     */
    public interface MutedChangeListener {

        void onChange();
    }

    /**
     * Called when the full-screen button or the back arrow is clicked.
     */
    public interface FullScreenChangeListener {

        void onChange();
    }

    public interface OnSeekBarChangeListener {

        /**
         * Both receive the position in milliseconds: onSeeking during a drag and onSeeked after
         * release.
         */
        void onSeeked(int positionMillis);
        void onSeeking(int positionMillis);
    }

    public interface ProgressChangeListener {
        /**
         * Receives the bar position as a fraction of 0..1, such as 0.5 for progress 500.
         */
        void onProgressChange(float value);
    }

    private class MediaClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // After toggling, a playing video gets the normal auto-hide delay, while a paused one
            // keeps the bar visible (show(0)).
            togglePlay();
            if (mMediaPlayerControl.isPlaying()) {
                show(DEFAULT_DELAY);
            } else {
                show(0);
            }
        }
    }

    private class MediaSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes not made by the user, such as setProgress in showCurrentPos, only report the
            // fraction; they do not seek or update labels.
            if (!fromUser) {
                if (mProgressChangeListener != null) {
                    // The division is rounded half-up to five decimals, so 333 gives 0.333.
                    float value = new BigDecimal(Integer.toString(progress))
                            .divide(new BigDecimal(Integer.toString(1000)), 5, BigDecimal.ROUND_HALF_UP).floatValue();
                    mProgressChangeListener.onProgressChange(value);
                }
                return;
            }
            // Seconds times per-mille progress gives milliseconds. Example: duration 90000 ms
            // gives 90, and progress 500 gives 45000 ms. Any part of the duration below one second
            // is dropped first.
            int duration = seekBarGetDuration() / 1000;
            int newposition = duration * progress;
            if (null != mTimeCurrent) {
                mTimeCurrent.setText(MediaUtils.formatTime(newposition));
            }
            if (null != getOnSeekBarChangeListener()) {
                getOnSeekBarChangeListener().onSeeking(newposition);
            }
            if (mProgressChangeListener != null) {
                float value = new BigDecimal(Integer.toString(progress))
                        .divide(new BigDecimal(Integer.toString(1000)), 5, BigDecimal.ROUND_HALF_UP).floatValue();
                mProgressChangeListener.onProgressChange(value);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // show(0) keeps the bar up during the drag; its immediate SHOW_PROGRESS is then
            // removed, so the label the user is dragging is not overwritten.
            show(0);
            mTracking = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Cleared first so that showCurrentPos below updates the views again.
            mTracking = false;
            // Uses the same seconds-times-progress rule as onProgressChanged, so the seek target
            // matches the label shown during the drag.
            int duration = seekBarGetDuration() / 1000;
            int newposition = duration * seekBar.getProgress();
            mMediaPlayerControl.seekTo(newposition);
            // A seek always resumes playback if the player was paused.
            if (!mMediaPlayerControl.isPlaying()) {
                mMediaPlayerControl.start();
            }
            changeImage();
            showCurrentPos();
            if (mMediaPlayerControl.isPlaying()) {
                show(DEFAULT_DELAY);
            } else {
                show(0);
            }
            // Restarts the refresh loop that onStartTrackingTouch stopped.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            if (null != getOnSeekBarChangeListener()) {
                getOnSeekBarChangeListener().onSeeked(newposition);
            }
        }
    }

    private class MediaTouchListener implements OnTouchListener {

        @Override public boolean onTouch(View v, MotionEvent event) {
            // Hides a visible bar on touch down but returns false, so the touch still reaches
            // other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN && isShowing()) {
                hide();
            }
            return false;
        }
    }

    private class InnerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    // Fires when a delay from show() runs out; show() removes the pending one each
                    // time, which resets the timer.
                    hide();
                    break;
                case SHOW_PROGRESS:
                    // The view is refreshed even while tracking; showCurrentPos then returns 0
                    // without changes, and the checks below end the loop.
                    pos = showCurrentPos();
                    if (mTracking) {
                        return;
                    }
                    if (!isShowing()) {
                        return;
                    }
                    if (!mMediaPlayerControl.isPlaying()) {
                        return;
                    }
                    msg = obtainMessage(SHOW_PROGRESS);
                    // Schedules the next tick for the next whole second of playback: position
                    // 45300 ms gives a 700 ms delay.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    break;
                default:
            }
        }
    }
}
