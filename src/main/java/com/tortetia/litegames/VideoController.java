/*
 * Drives a playback control overlay for a VideoView inside a given container. It inflates the
 * control layout, routes clicks, seek-bar drags and media-player callbacks back into itself, and
 * reports play, pause, stop, cover clicks and errors to an optional listener. Callers construct
 * it, call setVideoView, then call attachVideo, which creates the handler; anything that posts
 * messages fails before that. The handler runs two timed actions: a progress refresh repeated
 * every second while the bar is shown, and hiding the bar three seconds after the last
 * interaction. When a screen reader is on, accessibility delegates keep the bar visible while
 * focus is on a control.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.global.GlobalizationUtil;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.common.media.widget.VideoPlayButton;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

/**
 * 公用视频播放组件的控制器
 */
public class VideoController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, View.OnClickListener,
        HwSeekBar.OnSeekBarChangeListener {
    /**
     * Minimum gap in milliseconds between two accepted play/pause toggles; togglePlay drops any
     * tap that comes sooner.
     */
    private static final long SINGLE_CLICK_DELAY = 1000;
    private ViewGroup container;
    private View controlBar;
    private VideoView videoView;
    private VideoPlayButton playButton;
    private ImageView muteButton;
    private RelativeLayout clickLayer;
    private TextView currentTimeView;
    private TextView durationView;
    private HwSeekBar seekBar;
    private ImageView coverImage;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private Handler handler;
    private View controllerView;
    private VideoControllerListener listener;
    /**
     * Wall-clock time of the last accepted toggle; because it starts at 0, the first tap always
     * passes the debounce check.
     */
    private long lastToggleTime = 0;
    /**
     * True while the control bar is visible; ControllerHandler keeps rescheduling the progress
     * refresh only while this is set.
     */
    private boolean controllerShown = false;
    /**
     * Set only by resetState after an error; once true, showController, hideController and
     * updateProgress return immediately.
     */
    private boolean released = false;
    /**
     * Mirrors the volume last applied through setMute, and toggleMute flips it.
     */
    private boolean muted = false;
    /**
     * True while screen-reader focus sits on the seek bar, click layer or a button; while it is
     * set, resetHideTimer schedules no auto-hide.
     */
    private boolean talkBackActive = false;

    /**
     * Inflates and configures the control views right away, but adding them to the container and
     * wiring listeners waits for attachVideo.
     */
    public VideoController(ViewGroup container) {
        this.container = container;
        initViews();
    }

    /**
     * Logs and ignores the request when no VideoView has been set or the path is null, which is
     * why setVideoView must come before attachVideo.
     */
    private void setVideoSource(String videoPath) {
        if (videoView == null) {
            MediaType2.MEDIA.w("VideoController", "set player content error. videoPlayer is null.");
        } else if (videoPath != null) {
            videoView.setVideoPath(videoPath);
        } else {
            MediaType2.MEDIA.w("VideoController", "set player content error. videoPath is null.");
        }
    }

    /**
     * Maps the current playback position onto the seek bar's range and refreshes both time labels;
     * any exception is logged rather than thrown.
     */
    private void updateProgress() {
        try {
            if (released || videoView == null) {
                return;
            }
            int position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            // A zero or negative duration would make the division below invalid, so the bar is
            // left alone in that case while the labels still update.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1L * position * seekBar.getMax() / duration;
                // Example: position 30000 ms, bar max 1000 and duration 120000 ms give
                // 30000*1000/120000 = 250.
                seekBar.setProgress((int) pos);
                MediaType2.MEDIA.d("VideoController", "setProgress, position:" + position + ", pos:" + pos);

            }
            durationView.setText(formatTime(duration));
            currentTimeView.setText(formatTime(position));
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "setProgress error", e);
        }
    }

    /**
     * Installs a delegate only when a screen reader is on; it suppresses the seek bar's selected
     * and content-changed events and uses focus gain and loss to hold or release the bar.
     */
    private void setupSeekBarAccessibility() {
        if (!com.huawei.appgallery.aguikit.device.ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            return;
        }
        seekBar.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                    return;
                }
                super.sendAccessibilityEvent(host, eventType);
            }

            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                    return;
                }
                // Focus leaving the seek bar clears the hold and restarts the three-second hide
                // countdown.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    talkBackActive = false;
                    resetHideTimer();
                }
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    talkBackActive = true;
                    showController();
                }
                super.sendAccessibilityEventUnchecked(host, event);
            }
        });
    }

    private void applySeekBarPadding() {
        if (seekBar == null) {
            MediaType2.MEDIA.i("VideoController", "set seekBar padding, seekBar is null.");
            return;
        }
        // 进度条左右两段的时间距离seekBar距离统一
        int padding = seekBar.getPaddingStart();

        // setPadding takes absolute left, top, right and bottom values, so the padded sides are
        // swapped by hand for right-to-left layouts.
        if (GlobalizationUtil.isRTL(seekBar.getContext())) {
            // rtl
            durationView.setPadding(padding, 0, 0, 0);
            currentTimeView.setPadding(0, 0, padding, 0);
        } else {
            durationView.setPadding(0, 0, padding, 0);
            currentTimeView.setPadding(padding, 0, 0, 0);
        }
    }

    /**
     * 设置点击覆盖层的无障碍
     */
    private void setupLayerAccessibility() {
        if (!com.huawei.appgallery.aguikit.device.ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            return;
        }
        clickLayer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {

                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    resetHideTimer();
                }
                // 更新进度
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED && videoView != null) {
                    int position = videoView.getCurrentPosition();
                    int duration = videoView.getDuration();
                    // The description is rebuilt each time the layer gains focus, so the spoken
                    // text carries the current position and total duration.
                    clickLayer.setContentDescription(container.getContext().getResources()
                            .getString(R.string.click_hide_controller_tips,
                                    DisplayUtils.formatTimeDescription(position, true, container.getContext()),
                                    DisplayUtils.formatTimeDescription(duration, false, container.getContext())));
                    talkBackActive = true;
                    showController();
                }
                super.sendAccessibilityEventUnchecked(host, event);
            }
        });

    }

    /**
     * Shows the sound-on image with its description; resource failures are logged.
     */
    private void showUnMuteIcon() {
        try {
            muteButton.setImageResource(R.drawable.button_sound_on);
            muteButton.setContentDescription(container.getContext().getResources().getString(R.string.hiad_video_mute));
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "setUnMuteDrawable error", e);
        }
    }

    /**
     * Makes the bar visible, marks it shown, posts a progress refresh and rearms the hide timer;
     * if the handler does not exist yet, the exception is caught and logged.
     */
    private void showController() {
        MediaType2.MEDIA.d("VideoController", "showController, released:" + released + ", isCtrlDisplay:" + controllerShown);
        if (released) {
            return;
        }
        if (!controllerShown) {
            controlBar.setVisibility(View.VISIBLE);
        }
        try {
            controllerShown = true;
            // The handler reposts this message every second for as long as controllerShown stays
            // true.
            handler.sendEmptyMessage(ControllerHandler.CMD_UPDATE_PROGRESS);
            resetHideTimer();
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "hideController error", e);
        }
    }

    /**
     * Builds mm:ss, or h:mm:ss once an hour is reached, for example 65000 ms gives 01:05 and
     * 3725000 ms gives 1:02:05.
     */
    private String formatTime(int millSeconds) {
        String result;
        int seconds = millSeconds / 1000 % 60;
        int minutes = millSeconds / 1000 / 60 % 60;
        int hours = millSeconds / 1000 / 60 / 60;
        // The Formatter appends to formatBuilder, so the builder must be emptied first or each
        // result would also contain every earlier one.
        formatBuilder.setLength(0);
        if (hours > 0) {
            result = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            result = formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        return result;
    }


    /**
     * 重置3s后隐藏界面的定时器
     */
    private void resetHideTimer() {
        // Any pending hide is dropped first, so only the latest interaction starts the
        // three-second countdown.
        handler.removeMessages(ControllerHandler.CMD_HIDE_CONTROLLER);
        // While a screen reader is on and a control holds focus, no hide is scheduled, so the bar
        // stays until focus is cleared.
        if (com.huawei.appgallery.aguikit.device.ScreenReaderUtils.getInstance().isScreenReaderEnabled() && talkBackActive) {
            return;
        }
        handler.sendEmptyMessageDelayed(ControllerHandler.CMD_HIDE_CONTROLLER, 3000);
    }

    /**
     * Shared focus handling for the button delegates: gaining focus holds the bar open, and losing
     * focus restarts the hide countdown.
     */
    private void handleAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
            talkBackActive = false;
            resetHideTimer();
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            talkBackActive = true;
            showController();
        }
    }

    /**
     * 视频暂停/播放按钮点击事件
     *
     * @param onClick 开始播放时是否从头播放
     */
    private void togglePlay(boolean onClick) {
        // 防连续点击
        long current = System.currentTimeMillis();
        // Example: taps at 5000 and 5600 ms differ by 600, which is less than 1000, so the second
        // tap is ignored and lastToggleTime stays 5000.
        if (current - lastToggleTime < SINGLE_CLICK_DELAY) {
            return;
        }
        lastToggleTime = current;
        // The button's state field is the only record of whether playback is running; play, pause
        // and stop all update it.
        if (playButton.state == VideoPlayButton.PlayState.playing) {
            pause();
        } else {
            play(onClick);
        }
        resetHideTimer();
    }

    private void hideController() {
        MediaType2.MEDIA.d("VideoController", "hideController, released:" + released + ", isCtrlDisplay:" + controllerShown);
        // Returning when the bar is already hidden makes repeated hide messages harmless.
        if (released || !controllerShown) {
            return;
        }
        try {
            controllerShown = false;
            handler.removeMessages(ControllerHandler.CMD_UPDATE_PROGRESS);// 界面隐藏后，不需要更新进度
            controlBar.setVisibility(View.GONE);
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "hideController error", e);
        }
    }

    private void updateContentDescriptions() {
        coverImage.setContentDescription(container.getContext().getResources().getString(R.string.hiad_mute_play));
        playButton.setContentDescription(container.getContext().getResources().getString(R.string.hiad_mute_play));
        muteButton.setContentDescription(container.getContext().getResources().getString(R.string.hiad_video_mute));
    }

    /**
     * 刷新布局
     */
    private void refreshLayout() {
        applySeekBarPadding();
    }

    // 初始化控制部分UI
    private void initViews() {
        // Inflated without a parent; attachVideo adds it to the container later.
        controllerView = LayoutInflater.from(container.getContext()).inflate(R.layout.video_controller_view_layout, null);
        controlBar = controllerView.findViewById(R.id.video_controller_controlbar);
        coverImage = controllerView.findViewById(R.id.video_cover_image);
        // The cover stays invisible until onPrepared reveals it.
        coverImage.setVisibility(View.INVISIBLE);
        seekBar = controllerView.findViewById(R.id.video_controller_SeekBar);
        playButton = controllerView.findViewById(R.id.video_controller_playbutton);
        currentTimeView = controllerView.findViewById(R.id.video_controller_currentTimeview);
        durationView = controllerView.findViewById(R.id.video_controller_durationView);
        clickLayer = controllerView.findViewById(R.id.video_clickLayer);
        muteButton = controllerView.findViewById(R.id.video_mute_button);
        // 可点击覆盖层，使Layer之下的View不可点击
        clickLayer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        clickLayer.setClickable(true);
        formatBuilder = new StringBuilder();
        // The Formatter writes straight into formatBuilder, which formatTime clears before every
        // use.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        updateContentDescriptions();
        refreshLayout();
    }

    private void toggleMute() {
        setMute(!muted);
    }

    /**
     * VideoView has no public volume control, so its private MediaPlayer field is read through
     * reflection; if the field is missing or null, the flag and icon stay unchanged.
     */
    private void setMute(boolean doMute) {
        try {
            Class<?> videviewClass = Class.forName("android.widget.VideoView");
            Field mediaPlayerField = videviewClass.getDeclaredField("mMediaPlayer");
            mediaPlayerField.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) mediaPlayerField.get(videoView);
            if (mediaPlayer == null) {
                MediaType2.MEDIA.e("VideoController", "get mediaplayer fail when mute.");
                return;
            }
            if (doMute) {
                mediaPlayer.setVolume(0.0f, 0.0f);
                muted = true;
                showMuteIcon();
            } else {
                mediaPlayer.setVolume(1.0f, 1.0f);
                muted = false;
                showUnMuteIcon();
            }
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "mutePlay error.", e);
        }

    }

    /**
     * Stops playback and detaches the completion and prepared callbacks before dropping the
     * reference; exceptions are logged.
     */
    private void releasePlayer() {
        try {
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            videoView.setOnPreparedListener(null);
            videoView = null;
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "release error", e);
        }
    }

    /**
     * Leaves the controller inert: with released set, showing, hiding and progress updates all
     * return early.
     */
    private void resetState() {
        videoView = null;
        released = true;
        controllerShown = false;
    }

    /**
     * 设置点击按钮的无障碍
     */
    private void setupButtonAccessibility() {
        if (!com.huawei.appgallery.aguikit.device.ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            return;
        }
        // Each button gets its own delegate instance, and both route focus changes into
        // handleAccessibilityEvent.
        playButton.setAccessibilityDelegate(new TouchAccessibilityDelegate());
        muteButton.setAccessibilityDelegate(new TouchAccessibilityDelegate());
    }

    /**
     * 设置VIDEOVIEW其它交互元素的事件回调
     */
    private void setListeners() {
        try {
            coverImage.setOnClickListener(this);
            playButton.setOnClickListener(this);
            muteButton.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
            controllerView.setOnClickListener(this);
            // setOnClickListener makes the overlay clickable, so this turns it off again; only a
            // cover tap enables it, which means taps before playback do not show the bar.
            controllerView.setClickable(false);
            // If setVideoView was not called, this line throws; the catch logs it and the
            // remaining player listeners stay unset.
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnErrorListener(this);
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "setListeners error", e);
        }
    }

    private void showMuteIcon() {
        try {
            muteButton.setImageResource(R.drawable.button_sound_off);
            muteButton.setContentDescription(container.getContext().getResources().getString(R.string.hiad_video_mute_selected));
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "setUnMuteDrawable error", e);
        }
    }

    /**
     * Must be called before attachVideo, which registers callbacks on this view and loads the path
     * into it.
     */
    public VideoController setVideoView(VideoView videoView) {
        this.videoView = videoView;
        return this;
    }

    public VideoController setListener(VideoControllerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Pauses instead of releasing, resets the button to its initial state and brings the cover
     * back, so the next cover tap restarts from the beginning. The progress loop ends on its next
     * tick because controllerShown is now false.
     */
    public void stop() {
        if (listener != null) {
            listener.onStop();
        }
        try {
            videoView.pause();
            playButton.state = VideoPlayButton.PlayState.init;
            controllerView.setClickable(false);
            controlBar.setVisibility(View.INVISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            controllerShown = false;
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "videoplay stop error.", e);
        }
    }

    /**
     * The order matters: listeners and the path need the VideoView, and the handler is created
     * last, so nothing that posts messages should run before this returns.
     */
    public VideoController attachVideo(String videoPath) {
        setListeners();
        setVideoSource(videoPath);
        setupSeekBarAccessibility();
        setupLayerAccessibility();
        setupButtonAccessibility();
        container.addView(controllerView);
        // initialize the handler
        handler = new ControllerHandler(this);
        return this;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onClick(View v) {
        MediaType2.MEDIA.d("VideoController", "OnClick View: " + v.toString());
        if (playButton == v) {
            togglePlay(false);
        } else if (controllerView == v) {
            showController();
        } else if (coverImage == v) {
            // A cover tap always starts from the beginning, hides the cover and makes the overlay
            // clickable, so later taps on the video show the bar.
            togglePlay(true);
            coverImage.setVisibility(View.GONE);
            controllerView.setClickable(true);
            showController();
            if (listener != null) {
                listener.onCoverClicked();
            }
        } else if (muteButton == v) {
            toggleMute();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MediaType2.MEDIA.i("VideoController", "onCompletion");
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MediaType2.MEDIA.d("VideoController", "onError, what:" + what + ", extra:" + extra);
        releasePlayer();
        boolean isErrorHandled = false;
        if (listener != null) {
            isErrorHandled = listener.onErrorHandled();
        }
        resetState();
        return isErrorHandled;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MediaType2.MEDIA.i("VideoController", "onPrepared");
        // Revealing the cover once media is ready gives the user the first tap target.
        if (coverImage != null) {
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(HwSeekBar hwSeekBar, int progress, boolean fromUser) {
        // Only changes flagged as coming from the user are handled.
        if (!fromUser) {
            return;
        }
        try {
            int duration = videoView.getDuration();
            // use long to avoid overflow
            long newPosition = 1L * duration * progress / hwSeekBar.getMax();
            // Example: a duration of 200000 ms and progress 250 of max 1000 give 50000 ms, shown
            // as 00:50.
            currentTimeView.setText(formatTime((int) newPosition));
            // 屏幕阅读器开启时，实时seekTo
            if (com.huawei.appgallery.aguikit.device.ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
                videoView.seekTo((int) newPosition);
                // Refreshes immediately after the seek; if the bar is shown, this message then
                // keeps repeating every second.
                handler.sendEmptyMessage(ControllerHandler.CMD_UPDATE_PROGRESS);
            }
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "seekbar onProgressChanged error.", e);
        }
    }

    /**
     * Cancels both timers during a drag, so the thumb is not moved under the finger and the bar
     * does not hide mid-drag.
     */
    @Override
    public void onStartTrackingTouch(HwSeekBar hwSeekBar) {
        // 拖动时去除更新进度和隐藏界面的动作
        handler.removeMessages(ControllerHandler.CMD_UPDATE_PROGRESS);
        handler.removeMessages(ControllerHandler.CMD_HIDE_CONTROLLER);
    }

    @Override
    public void onStopTrackingTouch(HwSeekBar hwSeekBar) {
        if (videoView == null) {
            return;
        }
        // The target is recomputed from the final thumb position, because onProgressChanged seeks
        // only while a screen reader is on.
        int progress = hwSeekBar.getProgress();
        int duration = videoView.getDuration();
        // use long to avoid overflow
        long newPosition = 1L * duration * progress / hwSeekBar.getMax();
        // 拖动结束后seek到指定位置
        videoView.seekTo((int) newPosition);
        // 恢复更新进度并延时隐藏界面
        handler.sendEmptyMessage(ControllerHandler.CMD_UPDATE_PROGRESS);
        // This schedules the hide directly, without the screen-reader check that resetHideTimer
        // makes.
        handler.sendEmptyMessageDelayed(ControllerHandler.CMD_HIDE_CONTROLLER, 3000);
    }

    /**
     * Acts only when a view is set and the button reports playing, so a second call does nothing
     * and the listener hears only about real pauses.
     */
    public void pause() {
        try {
            if ((videoView == null) || playButton.state != VideoPlayButton.PlayState.playing) {
                return;
            }
            videoView.pause();
            playButton.state = VideoPlayButton.PlayState.pause;
            playButton.setImageResource(R.drawable.video_control_play_to_pause);
            playButton.setContentDescription(container.getContext().getResources().getString(R.string.hiad_mute_play));
            if (listener != null) {
                listener.onPlayPaused();
            }
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "play error", e);
        }
    }

    /**
     * With fromStart, playback seeks to 0 first; otherwise it resumes where it stopped. The call
     * does nothing while already playing.
     */
    public void play(boolean fromStart) {
        try {
            if ((videoView == null) || playButton.state == VideoPlayButton.PlayState.playing) {
                return;
            }
            if (fromStart) {
                videoView.seekTo(0);
            }
            videoView.start();
            playButton.state = VideoPlayButton.PlayState.playing;
            playButton.setImageResource(R.drawable.video_control_pause_to_play);
            playButton.setContentDescription(container.getContext().getResources().getString(R.string.hiad_mute_pause));
            if (listener != null) {
                listener.onPlayStarted();
            }
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoController", "play error", e);
        }
    }

    /**
     * Host callbacks; the result of onErrorHandled becomes the return value of onError.
     */
    public interface VideoControllerListener {
        void onPlayStarted();

        void onPlayPaused();

        void onStop();

        void onCoverClicked();

        boolean onErrorHandled();
    }

    /**
     * Static and holding only a weak reference, so pending delayed messages do not keep the
     * controller alive on their own.
     */
    private static class ControllerHandler extends Handler {
        private static final int CMD_HIDE_CONTROLLER = 1001;
        private static final int CMD_UPDATE_PROGRESS = 1000;

        WeakReference<VideoController> controller;

        ControllerHandler(VideoController controller) {
            this.controller = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The controller may already be collected when a delayed message arrives; the message
            // is then dropped.
            VideoController h = controller.get();
            if (h == null) {
                MediaType2.MEDIA.w("VideoController", "weak reference context in handler is null.");
                return;
            }
            int msgId = msg.what;
            if (msgId == CMD_UPDATE_PROGRESS) {
                h.updateProgress();
                // The loop ends on the first tick after the bar is hidden, including hides done by
                // stop, which removes no messages.
                if (h.controllerShown) {
                    // 每隔1s更新一次进度
                    sendEmptyMessageDelayed(msgId, 1000);
                }
            } else if (msgId == CMD_HIDE_CONTROLLER) {
                // 3秒后隐藏界面
                h.hideController();
            }
        }
    }

    /**
     * Used on the play and mute buttons: it drops their selected events and passes focus gains and
     * losses to handleAccessibilityEvent before normal dispatch.
     */
    private final class TouchAccessibilityDelegate extends View.AccessibilityDelegate {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                return;
            }
            super.sendAccessibilityEvent(host, eventType);
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
            handleAccessibilityEvent(event);
            super.sendAccessibilityEventUnchecked(host, event);
        }
    }
}
