/*
 * Drives the overlay of one horizontally sliding video card: it binds the card bean's texts and
 * icons, shows or hides the start button, loading view, completed layout and controls as the
 * player state and view state change, and updates the seek bar and time labels. Player states
 * arrive through setPlayState and screen-mode changes through setViewState, and both feed the
 * shared paused, controlsShown and landPaused flags that later clicks read. In full-screen mode,
 * touches go through a GestureDetector, and a swipe on the right half sets the music stream volume
 * relative to the level at touch-down. Mute state is stored per media id in PlayPositionStore
 * unless an EventResponseDelegate is set, which then receives volume and base-info changes
 * instead. onCreateView and initView must run before data, clicks or touches arrive, because the
 * handlers dereference the views, audio manager and detector they create.
 */
package com.huawei.gamebox.service.store.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.device.ScreenReaderUtils;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appgallery.videokit.impl.WiseVideoCardController;
import com.huawei.appgallery.videokit.impl.util.PermissionSettings;
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.litegames.service.store.widget.ThemedProgressButton;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;
import com.huawei.gamebox.service.support.CompletedListener;

import org.jetbrains.annotations.NotNull;

public class LiteGameHorizontalSlideVideoController extends WiseVideoCardController {
    private static final String VIDEO_TAG = "HorizontalSlideVideoController";

    /**
     * Callback set by the host; when present it takes over play requests from center-area clicks,
     * volume syncing and base-info notification.
     */
    public interface EventResponseDelegate {
        void onPlayRequested(@NonNull LiteGameHorizontalSlideVideoController videoController);

        void onVolumeStateChanged(String mediaId);

        void onBaseInfoChanged(String mediaId);
    }

    /**
     * Set only by setData; bindCardData dereferences it, so onFullScreenEntered checks it for null
     * first.
     */
    private HorizontalSlideVideoItemCardBean itemCardBean;
    /**
     * Root of the controller layout; each other view is looked up inside it, and its height and
     * width scale the volume and half-screen tests in the gesture handlers.
     */
    protected RelativeLayout stubLayout;
    private HwSeekBar portSeekBar;
    protected MaskImageView fullItemIcon;
    protected TextView tagNameText;
    protected TextView nameText;
    protected TextView memoText;
    protected TextView scoreText;
    protected DownloadButton downloadButton;
    protected ImageView fastAppIcon;

    private ImageView centerStartButton;
    private ImageView centerControlButton;
    private RelativeLayout fullScreenBottomItem;
    protected RelativeLayout completedLayout;
    protected LinearLayout portDescLayout;

    protected LinearLayout landDescLayout;
    protected LinearLayout bottomPanel;
    protected RelativeLayout landInfoLayout;

    private ImageView landPlayButton;
    private ImageView landMuteButton;

    private TextView positionText;
    private TextView durationText;

    private LinearLayout loadingLayout;

    private LinearLayout shareButton;
    private LinearLayout startGameButton;

    private CompletedListener completedListener;

    /**
     * isScrollStarted is set by onDown and cleared by the first onScroll, so the swipe direction
     * and volume decision are made once per gesture.
     */
    private boolean isScrollStarted = false;
    private boolean isVerticalScroll = false;
    private boolean isVolumeAdjusting = false;

    private GestureDetector gestureDetector;

    private AudioManager audioManager;

    /**
     * Music stream volume captured in onDown; adjustVolumeByDelta offsets from it because deltaY
     * is measured from the down event, not from the previous scroll event.
     */
    private int touchDownVolume = 0;

    /**
     * Zero means not yet read; onStartTrackingTouch resets it and the first user progress change
     * fills it from the player.
     */
    private long seekBarMax;

    /**
     * Set when the player stops and cleared on playing or preparing; it routes land play clicks to
     * onLandPlayClick and makes normal mode show the start button.
     */
    private boolean paused = false;

    /**
     * True only after onPlaybackPlaying; onCenterAreaClick acts only while it is true.
     */
    private boolean controlsShown = false;

    /**
     * Set by onPlaybackInterrupted and cleared by onPlaybackPlaying; onLandPlayClick resets the
     * player when it is set.
     */
    private boolean landPaused = false;

    private EventResponseDelegate eventResponseDelegate;

    // Delayed fade-out posted when controls are shown; fades only in normal mode.
    private final Runnable controlsFadeOut = this::hideControlsIfNeeded;

    public LiteGameHorizontalSlideVideoController(@NotNull Context context) {
        this(context, null);
    }

    public LiteGameHorizontalSlideVideoController(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiteGameHorizontalSlideVideoController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs for play state 6: posting the progress runnable restarts seek bar and time label
     * updates.
     */
    private void onPlayingResumed() {
        syncMuteState();
        post(getMShowProgress());
        setViewVisibility(this.completedLayout, View.GONE);
        setViewVisibility(this.centerControlButton, View.GONE);
    }

    /**
     * Runs for play state 5 before the superclass sees any state. Full-screen mode shows the
     * completed layout, deselects both play buttons and shows controls, which schedules the 3
     * second fade-out; normal mode shows the start button and fades out at once.
     */
    private void onPlayerStopped() {
        this.paused = true;
        this.controlsShown = false;
        this.loadingLayout.setVisibility(View.GONE);
        onPlayCompleted();
        if (isFullScreenMode()) {
            setViewVisibility(this.completedLayout, View.VISIBLE);
            setViewVisibility(this.centerStartButton, View.GONE);
            landPlayButton.setSelected(false);
            centerControlButton.setSelected(false);
            onShowControlsRequest();
            return;
        }
        setViewVisibility(this.completedLayout, View.GONE);
        setViewVisibility(this.centerStartButton, View.VISIBLE);
        onFadeOut();
    }

    /**
     * The start button is hidden only while the completed layout is visible, so the two never
     * overlap.
     */
    private void onPlaybackIdle() {
        this.controlsShown = false;
        if (this.completedLayout.getVisibility() == View.VISIBLE) {
            setViewVisibility(this.centerStartButton, View.GONE);
        }
        syncMuteState();
    }

    /**
     * In normal mode it cancels both fade-outs and the progress runnable so the bottom bar stays
     * visible and static next to the start button. In full-screen mode the completed layout
     * follows the paused flag.
     */
    private void onPlaybackInterrupted() {
        this.landPaused = true;
        this.controlsShown = false;
        if (isNormalMode()) {
            setViewVisibility(this.centerStartButton, View.VISIBLE);
            removeCallbacks(getMCardFadeOut());
            removeCallbacks(controlsFadeOut);
            setBottomVisible(View.VISIBLE);
            removeCallbacks(getMShowProgress());
            return;
        }
        if (this.paused) {
            setViewVisibility(this.completedLayout, View.VISIBLE);
        } else {
            setViewVisibility(this.completedLayout, View.GONE);
        }
    }

    /**
     * Selected state on both play buttons marks them as playing. The back image is hidden once
     * frames are being shown.
     */
    private void onPlaybackPlaying() {
        this.paused = false;
        this.landPaused = false;
        this.controlsShown = true;
        post(getMShowProgress());
        setViewVisibility(this.completedLayout, View.GONE);
        setViewVisibility(this.centerStartButton, View.GONE);
        setViewVisibility(this.loadingLayout, View.GONE);
        this.centerControlButton.setSelected(true);
        this.landPlayButton.setSelected(true);
        syncMuteState();
        if (getBackImage() != null) {
            getBackImage().setVisibility(View.GONE);
        }
    }

    private void onPlaybackPreparing() {
        this.controlsShown = false;
        setViewVisibility(this.completedLayout, View.GONE);
        setViewVisibility(this.centerStartButton, View.GONE);
        setViewVisibility(this.loadingLayout, View.VISIBLE);
        syncMuteState();
    }

    /**
     * Rebinding fills the full-screen info views with the current bean, but only once setData has
     * stored one.
     */
    private void onFullScreenEntered() {
        AppLogger2.logInfo("HorizontalSlideVideoController", "full screen");
        syncMuteState();
        if (this.itemCardBean != null) {
            bindCardData();
        }
    }

    /**
     * Posted as controlsFadeOut; checking the mode at run time keeps controls visible if the user
     * entered full screen during the delay.
     */
    private void hideControlsIfNeeded() {
        if (isNormalMode()) {
            onFadeOut();
        }
    }

    /**
     * Paused or prepared players show the start button in place of the control button, and any
     * completed layout from full screen is hidden.
     */
    private void onNormalScreenEntered() {
        AppLogger2.logInfo("HorizontalSlideVideoController", "normal screen");
        setViewVisibility(this.completedLayout, View.GONE);
        setViewVisibility(this.centerControlButton, View.VISIBLE);
        if (this.paused || isPrepared()) {
            AppLogger2.logInfo("HorizontalSlideVideoController", "player paused or completed");
            setViewVisibility(this.centerStartButton, View.VISIBLE);
            setViewVisibility(this.centerControlButton, View.GONE);
        }
    }

    private void onPreparing() {
        this.paused = false;
        this.controlsShown = false;
        setViewVisibility(this.centerStartButton, View.GONE);
        setViewVisibility(this.completedLayout, View.GONE);
        syncMuteState();
    }

    // Handles the share and start-game buttons shown when playback completes
    private class ButtonClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View v) {
            if (v == startGameButton) {
                onNormalScreenExit();
            } else if (v == shareButton) {
                notifyShareClicked();
            }
        }
    }

    private void notifyShareClicked() {
        if (completedListener != null) {
            completedListener.share();
        }
    }

    /**
     * With an Activity context it returns true without consulting super in two cases: another
     * activity is current, which it finishes, or full-screen mode, which it exits while hiding the
     * completed layout. Otherwise the superclass decides.
     */
    @Override
    public boolean isOverlayEnabled() {
        if (getMContext() instanceof Activity) {
            Activity activity = (Activity) getMContext();
            if (AbstractBaseActivity.getCurrentActivity() != null && activity != AbstractBaseActivity.getCurrentActivity()) {
                AbstractBaseActivity.getCurrentActivity().finish();
                return true;
            }
            if (isFullScreenMode()) {
                onExitFullScreenRequest();
                setViewVisibility(this.completedLayout, View.GONE);
                return true;
            }
        }
        return super.isOverlayEnabled();
    }

    /**
     * Requires itemCardBean to be non-null. Empty fields leave the previous text in place rather
     * than clearing it; the fast-app icon is hidden when card state is disabled or the icon is
     * empty.
     */
    private void bindCardData() {
        showDescLayout();
        if (!TextUtils.isEmpty(itemCardBean.getIcon_())) {
            ImageUtils2.loadImageWithIconName(fullItemIcon,itemCardBean.getIcon_(), "app_default_icon");
        }

        if (CardEnabledState.getInstance().isEnabled() && !TextUtils.isEmpty(itemCardBean.getFastAppIcon_())) {
            ImageUtils2.loadImage(fastAppIcon, itemCardBean.getFastAppIcon_());
        } else {
            fastAppIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemCardBean.getName_())) {
            nameText.setText(itemCardBean.getName_());
        }

        if (!TextUtils.isEmpty(itemCardBean.getMemo_())) {
            memoText.setText(itemCardBean.getMemo_());
        }

        if (!TextUtils.isEmpty(itemCardBean.getTagName_())) {
            tagNameText.setText(itemCardBean.getTagName_());
        }

        if (!TextUtils.isEmpty(itemCardBean.getScore_())) {
            scoreText.setText(itemCardBean.getScore_());
        }
    }

    /**
     * A visible start button or loading view only logs a warning. Otherwise the click acts only in
     * normal mode with controls shown, going to the delegate if set or else entering full screen.
     */
    protected void onCenterAreaClick() {
        String logMsg;
        if (this.centerStartButton.getVisibility() == View.VISIBLE) {
            logMsg = "centerStart button is visible";
        } else if (this.loadingLayout.getVisibility() == View.VISIBLE) {
            logMsg = "loading is visible";
        } else {
            if (isNormalMode() && this.controlsShown) {
                if (this.eventResponseDelegate != null) {
                    AppLogger2.logInfo("HorizontalSlideVideoController", "eventResponseDelegate is not null.");
                    this.eventResponseDelegate.onPlayRequested(this);
                } else {
                    onEnterFullScreenRequest();
                }
            }
            return;
        }
        AppLogger2.logWarning("HorizontalSlideVideoController", logMsg);
    }

    /**
     * Resets both seek bar progress values so a reused card does not show the previous video's
     * position.
     */
    @Override
    public void onShown() {
        super.onShown();
        if (this.completedLayout != null) {
            this.completedLayout.setVisibility(View.GONE);
        }
        if (this.portSeekBar != null) {
            this.portSeekBar.setProgress(0);
            this.portSeekBar.setSecondaryProgress(0);
        }
    }

    // A vertical swipe over the full height changes the volume by twice the maximum
    private void adjustVolumeByDelta(float deltaY) {
        AppLogger2.logInfo("HorizontalSlideVideoController", "slideChangeVolume: deltaY == " + deltaY);
        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float f = 2.0f;
        float volumeDelta = ((deltaY * f) / stubLayout.getHeight()) * maxVolume;
        float startVolume = this.touchDownVolume;
        float newVolume = startVolume + volumeDelta;
        if (newVolume > maxVolume) {
            newVolume = maxVolume;
        }
        if (newVolume < 0.0f) {
            newVolume = 0.0f;
        }
        if (newVolume < startVolume) {
            AppLogger2.logInfo("HorizontalSlideVideoController", "VOLUME_DOWN");
            notifyStateChanged(5, 9);
        } else {
            notifyStateChanged(5, 8);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVolume, 0);
        if (newVolume > 0) {
            if (isMuted()) {
                applyMuteState(false);
            }
            showUnmuteIcons();
            PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 2);
        } else {
            showMutedIcons();
            PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 1);
        }
    }

    /**
     * An empty media id counts as muted. A stored status of -1 or 1 means muted; this file writes
     * 1 for muted and 2 for sound on.
     */
    private boolean isMuted() {
        if (TextUtils.isEmpty(getMediaId())) {
            AppLogger2.logWarning(VIDEO_TAG, "isPlayMuted: getMediaId is null ");
            return true;
        }
        int volumeFlag = PlayPositionStore.INSTANCE.getVolumeStatus(getMediaId());
        AppLogger2.logInfo(VIDEO_TAG, "volumeStatus = " + volumeFlag);
        return (volumeFlag == -1 || volumeFlag == 1);
    }

    /**
     * Icons change only if the video event listener allows it, but the stored status and
     * notifyStateChanged run regardless.
     */
    private void applyMuteState(boolean isMuted) {
        if (isMuted) {
            if (getVideoEventListener() != null && getVideoEventListener().shouldShowMuteIcon()) {
                showMutedIcons();
            }
            PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 1);
            notifyStateChanged(5, 17);
        } else {
            if (getVideoEventListener() != null && getVideoEventListener().shouldShowSoundIcon()) {
                showUnmuteIcons();
            }
            PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 2);
            notifyStateChanged(5, 18);
        }
    }

    private void showMutedIcons() {
        landMuteButton.setImageResource(R.drawable.aguikit_ic_public_sound_off);
        landMuteButton.setContentDescription(getResources().getString(R.string.video_volume_mute));
    }

    /**
     * With a delegate set, the delegate handles everything and nothing is stored here. Otherwise
     * it reapplies the stored state like applyMuteState without notifying, and a stored -1 is
     * rewritten as 1.
     */
    private void syncMuteState() {
        EventResponseDelegate eventResponseDelegate = this.eventResponseDelegate;
        if (eventResponseDelegate != null) {
            eventResponseDelegate.onVolumeStateChanged(getMediaId());
        } else if (isMuted()) {
            if (getVideoEventListener() != null && getVideoEventListener().shouldShowMuteIcon()) {
                showMutedIcons();
            }
            PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 1);
        } else {
            if (getVideoEventListener() != null && getVideoEventListener().shouldShowSoundIcon()) {
                showUnmuteIcons();
            }
            PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 2);
        }
    }

    private void showUnmuteIcons() {
        landMuteButton.setImageResource(R.drawable.aguikit_ic_public_sound);
        landMuteButton.setContentDescription(getResources().getString(R.string.video_volume_open));
    }

    /**
     * Does nothing but log while a screen reader is enabled, and shows a toast without a network.
     * Otherwise it seeks to 0 and restarts progress updates, resetting the player only when
     * landPaused is set.
     */
    protected void onLandPlayClick() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            AppLogger2.logWarning(VIDEO_TAG, "ScreenReaderUtils isEnable");
        } else if (!NetworkUtil.hasActiveNetwork(getMContext())) {
            showNetworkToast();
        } else if (getMediaPlayer() != null) {
            getMediaPlayer().seekTo(0L);
            post(getMShowProgress());
            if (this.landPaused) {
                AppLogger2.logInfo("HorizontalSlideVideoController", "landPlayClick Start");
                getMediaPlayer().reset();
            }
        } else {
            AppLogger2.logWarning(VIDEO_TAG, "mediaPlayer is null");
        }
    }

    /**
     * Returns 0 without a player. Otherwise it updates the seek bar and both time labels as a side
     * effect and then returns the superclass value.
     */
    @Nullable
    @Override
    protected Integer getCurrentPosition() {
        if (getMediaPlayer() == null) {
            return 0;
        }
        long currentPosition = getMediaPlayer().getDuration();
        long duration = getMediaPlayer().getCurrentPosition();
        int bufferPercent = getMediaPlayer().getVideoWidth()*10;
        this.portSeekBar.setSecondaryProgress(bufferPercent);
        this.portSeekBar.setProgress((int)(currentPosition*1000.0F/duration));
        positionText.setText(formatTime((int) currentPosition));
        durationText.setText(formatTime((int) duration));
        return super.getCurrentPosition();
    }

    protected void onNormalScreenExit() {
        if (completedListener != null) {
            completedListener.jumpToFastApp();
        }
    }

    /**
     * Shows the bottom bar once per showing. The base fade-out is cancelled and controlsFadeOut
     * rescheduled, so each call restarts the 3 second timer and only the mode-aware fade runs.
     */
    @Override
    public void onShowControlsRequest() {
        if (!getMShowing() && getMBottom() != null) {
            getMBottom().setVisibility(View.VISIBLE);
            setMShowing(true);
        }
        removeCallbacks(getMCardFadeOut());
        removeCallbacks(controlsFadeOut);
        postDelayed(controlsFadeOut, 3000L);
    }

    /**
     * Overridden by LiteGameLandHorizontalSlideVideoController to show the land description layout
     * instead.
     */
    protected void showDescLayout() {
        setViewVisibility(this.landDescLayout, View.GONE);
        setViewVisibility(this.landInfoLayout, View.VISIBLE);
    }

    /**
     * Null views are skipped, which lets state handlers run even when a layout lacks one of the
     * views.
     */
    protected void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public HorizontalSlideVideoItemCardBean getItemVideoCardBean() {
        return this.itemCardBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.horizonal_slide_video_player_controller;
    }

    /**
     * The stubLayout check makes repeated calls return after super without looking up views or
     * adding listeners again. The touch listener sends touches to onTouch, which passes them to
     * the gesture detector only in full screen.
     */
    @Override
    public void onCreateView() {
        super.onCreateView();
        if (this.stubLayout != null) {
            return;
        }
        this.stubLayout = findViewById(R.id.horizon_slide_video_stub);
        this.centerStartButton = findViewById(R.id.center_start);
        this.positionText = stubLayout.findViewById(R.id.port_position);
        this.durationText = stubLayout.findViewById(R.id.port_duration);
        this.portSeekBar = stubLayout.findViewById(R.id.port_seek);
        this.loadingLayout = stubLayout.findViewById(R.id.loading);
        this.centerControlButton = stubLayout.findViewById(R.id.center_control);
        this.landPlayButton = stubLayout.findViewById(R.id.land_play);
        this.landMuteButton = stubLayout.findViewById(R.id.land_mute);
        this.fullScreenBottomItem = stubLayout.findViewById(R.id.horizon_video_full_screen_bottom_item);
        this.completedLayout = stubLayout.findViewById(R.id.horizon_slide_video_completed);
        this.shareButton = stubLayout.findViewById(R.id.game_share);
        this.startGameButton = stubLayout.findViewById(R.id.start_game);
        this.landDescLayout = stubLayout.findViewById(R.id.land_bottom_desc);
        this.portDescLayout = stubLayout.findViewById(R.id.port_bottom_desc);
        this.landDescLayout.setOnClickListener(this);
        this.portDescLayout.setOnClickListener(this);
        this.centerStartButton.setOnClickListener(this);
        this.centerControlButton.setOnClickListener(this);
        this.landPlayButton.setOnClickListener(this);
        this.landMuteButton.setOnClickListener(this);
        this.portSeekBar.setOnSeekBarChangeListener(this);
        this.shareButton.setOnClickListener(new ButtonClickListener());
        this.startGameButton.setOnClickListener(new ButtonClickListener());
        this.stubLayout.setOnClickListener(this);
        this.stubLayout.setOnTouchListener(this);
    }

    @Override
    protected void initView() {
        // Gestures are enabled before super.initView runs.
        setMIsGestureEnabled(true);
        super.initView();
        // audioManager and gestureDetector stay null without a context, and onDown,
        // adjustVolumeByDelta and onTouch dereference them.
        if (getMContext() != null) {
            this.audioManager = (AudioManager) getMContext().getSystemService("audio");
            this.gestureDetector = new GestureDetector(getMContext(), this);
        }
    }

    /**
     * A land play click while paused goes straight to onLandPlayClick and skips the superclass
     * handling.
     */
    @Override
    public void onClick(@NotNull View v) {
        if (this.paused && v == this.landPlayButton) {
            onLandPlayClick();
            return;
        }
        super.onClick(v);
        if (getMediaPlayer() == null || getVideoEventListener() == null) {
            AppLogger2.logWarning("HorizontalSlideVideoController", "MediaPlayer or getVideoEventListener is null");
        } else if (v == this.portDescLayout
                || v == this.fullItemIcon
                || v == this.downloadButton
                || v == this.bottomPanel) {
            // Desc, icon, download button and bottom panel clicks all go to the
            // completedListener's jumpToFastApp. This needs both a player and a video event listener.
            onNormalScreenExit();
        } else if (v == stubLayout) {
            // Clicks on the root area count as center-area clicks.
            onCenterAreaClick();
        }
    }

    /**
     * Returns false when gestures are disabled or the touch is to be ignored. Otherwise it records
     * the start volume and clears the direction flags for the new gesture.
     */
    @Override
    public boolean onDown(@NotNull MotionEvent e) {
        if (!getMIsGestureEnabled() || PermissionSettings.INSTANCE.shouldIgnoreTouch(getMContext(), e)) {
            return false;
        }
        this.touchDownVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.isScrollStarted = true;
        this.isVerticalScroll = false;
        this.isVolumeAdjusting = false;
        return true;
    }

    /**
     * Progress runs on a 1000 scale: a cached value of 60000 with progress 250 shows 15000 in the
     * position label.
     */
    @Override
    public void onProgressChanged(@NotNull HwSeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (getMediaPlayer() == null) {
            return;
        }
        if (fromUser) {
            // The duration is cached on the first move of a drag and re-read when the next drag starts.
            if (this.seekBarMax <= 0) {
                this.seekBarMax = getMediaPlayer().getCurrentPosition();
            }
            long position = (long) ((this.seekBarMax * seekBar.getProgress()) / ((float) 1000));
            this.positionText.setText(formatTime((int) position));
        }
    }

    /**
     * Locked, inactive or ignored touches return false. isVerticalScroll is true when horizontal
     * movement is at least the vertical one, and volume changes need it false.
     */
    @Override
    public boolean onScroll(@NotNull MotionEvent e1, @NotNull MotionEvent e2, float distanceX, float distanceY) {
        if (!getMIsGestureEnabled() || PermissionSettings.INSTANCE.shouldIgnoreTouch(getMContext(), e1) || !isMediaActive() || getMIsLocked()) {
            return false;
        }
        float deltaY = e1.getY() - e2.getY();
        if (this.isScrollStarted) {
            this.isVerticalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
            // Only a vertical swipe on the right half adjusts the volume
            if (!this.isVerticalScroll && e2.getX() > this.stubLayout.getWidth() / 2) {
                this.isVolumeAdjusting = true;
            }
            this.isScrollStarted = false;
        }
        if (this.isVolumeAdjusting) {
            adjustVolumeByDelta(deltaY);
        }
        return true;
    }

    /**
     * Both tap callbacks only reveal the full-screen bottom item and report the tap as handled.
     */
    @Override
    public boolean onSingleTapConfirmed(@NotNull MotionEvent e) {
        setViewVisibility(this.fullScreenBottomItem, View.VISIBLE);
        return true;
    }

    @Override
    public boolean onSingleTapUp(@NotNull MotionEvent e) {
        setViewVisibility(this.fullScreenBottomItem, View.VISIBLE);
        return true;
    }

    /**
     * Cancels progress updates and both fade-outs so the thumb and controls stay put while
     * dragging.
     */
    @Override
    public void onStartTrackingTouch(@NotNull HwSeekBar seekBar) {
        notifyStateChanged(5, 12);
        removeCallbacks(getMShowProgress());
        removeCallbacks(getMCardFadeOut());
        removeCallbacks(controlsFadeOut);
        this.seekBarMax = 0;
    }

    /**
     * The seek target is the value read from the player scaled by progress/max: 60000 with
     * progress 500 of 1000 gives 30000; a max of 0 seeks to 0. Progress updates and controls then
     * restart, and a prepared player is also reset.
     */
    @Override
    public void onStopTrackingTouch(@NotNull HwSeekBar seekBar) {
        if (isMediaActive()) {
            long duration;
            int secondProgress = 0;
            if (getMediaPlayer() != null) {
                duration = getMediaPlayer().getCurrentPosition();
                int max = this.portSeekBar.getMax();
                if (max != 0) {
                    int progress = seekBar.getProgress();
                    secondProgress = (int) ((duration * progress)/max);
                }
                getMediaPlayer().seekTo((long) secondProgress);
                post(getMShowProgress());
                onShowControlsRequest();
                if (isPrepared()) {
                    getMediaPlayer().reset();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Only full-screen touches reach the detector. Returning false elsewhere leaves click handling
     * to the views.
     */
    @Override
    public boolean onTouch(@NotNull View view, @NotNull MotionEvent motionEvent) {
        if (isFullScreenMode()) {
            return this.gestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * The delegate is notified after super.setBaseInfo, so getMediaId is read after the new params
     * are applied.
     */
    @Override
    public void setBaseInfo(@NotNull VideoParams videoParams) {
        super.setBaseInfo(videoParams);
        AppLogger2.logInfo("HorizontalSlideVideoController", "setBaseInfo()");
        EventResponseDelegate eventResponseDelegate = this.eventResponseDelegate;
        if (eventResponseDelegate != null) {
            eventResponseDelegate.onBaseInfoChanged(getMediaId());
        }
    }

    public void setCompletedListener(CompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    /**
     * Beans of another type are logged and ignored. The download button style is rebuilt on each
     * call before the bean is attached and its status refreshed.
     */
    public void setData(BaseDistCardBean baseDistCardBean) {
        if (baseDistCardBean instanceof HorizontalSlideVideoItemCardBean) {
            this.itemCardBean = (HorizontalSlideVideoItemCardBean) baseDistCardBean;
            bindCardData();
            ThemedProgressButton style = new ThemedProgressButton(getMContext(),
                    getMContext().getResources().getColor(R.color.minigame_theme_color),
                    getMContext().getResources().getColor(R.color.appgallery_text_color_primary_inverse));
            this.downloadButton.setButtonStyle(style);
            this.downloadButton.setParam(this.itemCardBean);
            this.downloadButton.refreshStatus();
            return;
        }
        AppLogger2.logWarning("HorizontalSlideVideoController", "cardBean instanceof HorizontalSlideVideoItemCardBean failed");
    }

    public void setEventResponseDelegate(EventResponseDelegate eventResponseDelegate) {
        this.eventResponseDelegate = eventResponseDelegate;
    }

    /**
     * State 5 is handled before super.setPlayState and never reaches the superclass. After super:
     * -1 and 0 go to onPlaybackIdle, 1 to onPlaybackPreparing, 2 to onPreparing, 3 and 7 to
     * onPlaybackPlaying, 4 to onPlaybackInterrupted and 6 to onPlayingResumed. Other states do
     * nothing here.
     */
    @Override
    public void setPlayState(int state) {
        AppLogger2.logInfo("HorizontalSlideVideoController", "playState == " + state);
        if (state == 5) {
            onPlayerStopped();
            return;
        }
        super.setPlayState(state);
        if (!(state == -1 || state == 0)) {
            if (state != 1) {
                if (state == 2) {
                    onPreparing();
                    return;
                } else if (!(state == 3 || state == 7)) {
                    if (state == 4) {
                        onPlaybackInterrupted();
                        return;
                    } else if (state != 6) {
                        return;
                    } else {
                        onPlayingResumed();
                        return;
                    }
                }
                onPlaybackPlaying();
                return;
            }
            onPlaybackPreparing();
            return;
        }
        onPlaybackIdle();
    }

    /**
     * After the superclass, view state 10 runs onNormalScreenEntered and 11 runs
     * onFullScreenEntered.
     */
    @Override
    public void setViewState(int viewState) {
        super.setViewState(viewState);
        if (viewState == 10) {
            onNormalScreenEntered();
        } else if (viewState == 11) {
            onFullScreenEntered();
        }
    }
}
