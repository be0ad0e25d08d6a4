/*
 * Drives the controls laid over a mini-game video card. It maps player states and view states onto
 * the loading view, the center start and control buttons, the completed overlay, the seek bar and
 * the portrait or landscape game description. onCreateView finds every view once and initView
 * creates the audio manager and gesture detector, and later callbacks assume both have run. In
 * full screen, touches on the root view go through a GestureDetector, and a vertical drag on the
 * right half changes the music stream volume. Mute status is kept per media id in
 * PlayPositionStore and mirrored onto the mute icon and an optional external icon, while download,
 * description and completed-overlay taps are forwarded to a CompletedListener.
 */
package com.huawei.gamebox.service.store.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.ScreenReaderUtils;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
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
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply onPlayerStopped and may set the protected mIsPaused and mIsCompleted flags
 * that the state methods below read.
 */
public abstract class LiteGameNormalVideoController extends WiseVideoCardController {
    protected RelativeLayout mRootView;
    private AudioManager mAudioManager;
    /**
     * Set by onDown and cleared by the first onScroll of the same gesture, so the drag direction
     * is decided once per touch sequence.
     */
    private boolean mBeGestureBegin;
    /**
     * True once the current gesture has been classified as a vertical drag on the right half;
     * while it holds, every scroll event adjusts the volume.
     */
    private boolean mBeVolumeChange;
    private boolean mBeXGesture;
    private GestureDetector mGestureDetector;
    protected boolean mIsCompleted;
    protected boolean mIsPaused;
    /**
     * Set in the paused state and cleared when playback starts; onPlayClicked resets the player
     * only while it is set.
     */
    private boolean mIsPlayPauding;
    /**
     * Music stream volume read in onDown; each scroll computes the new volume from this base plus
     * the total drag so far, not from the previous step.
     */
    private int mStartVolume;
    private LinearLayout mBottomDesc;
    protected LinearLayout mPortBottomDesc;
    private RelativeLayout mPortBottomDescArea;
    private RelativeLayout mFullScreenBottomItem;
    protected MaskImageView mPortIconView;
    private TextView mPortMemoView;
    private TextView mPortNameView;
    private TextView mPortTagNameView;
    private TextView mPortScoreView;
    private MaskImageView mLandIconView;
    private TextView mLandMemoView;
    private TextView mLandNameView;
    private TextView mLandTagNameView;
    private TextView mLandScoreView;
    private ImageView mPortAppIconView;
    private ImageView mLandAppIconView;
    private HorizontalSlideVideoItemCardBean mCardBean;
    private LinearLayout mGameShareView;
    private LinearLayout mStartGameView;
    protected LinearLayout mLoading;
    /**
     * Position sampled at the first user-driven seek bar change of a drag; onStartTrackingTouch
     * resets it to 0 so every drag samples again.
     */
    private long mCacheDuration;
    private HwSeekBar mSeekBar;
    private DownloadButton mPortDownLoadBtn;
    private DownloadButton mLandDownLoadBtn;
    private LinearLayout mPortDownLoadBtnArea;
    private TextView mPortPosition;
    private TextView mPortDuration;
    protected ImageView mCenterStart;
    protected ImageView mCenterControl;
    protected ImageView mLandPlayBtn;
    protected ImageView mLandMute;
    /**
     * Icon handed in through setCardBean; mute and unmute icon updates are mirrored onto it
     * whenever it is not null.
     */
    private ImageView mExternalIcon;
    protected RelativeLayout mCompleted;
    /**
     * Receives jump and share requests; it may stay null, in which case those taps do nothing.
     */
    private CompletedListener mCompletedListener;

    /**
     * Called from setPlayState for state 5 in place of the superclass, so the superclass never
     * receives that state.
     */
    protected abstract void onPlayerStopped();

    public LiteGameNormalVideoController(@NotNull Context context) {
        this(context, (AttributeSet) null);
    }

    public LiteGameNormalVideoController(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Flags start false and counters at 0; view fields stay null until onCreateView, and the audio
     * manager and gesture detector stay null until initView.
     */
    public LiteGameNormalVideoController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mBeGestureBegin = false;
        this.mBeXGesture = false;
        this.mBeVolumeChange = false;
        this.mStartVolume = 0;
        this.mCacheDuration = 0;
        this.mIsPaused = false;
        this.mIsCompleted = false;
        this.mIsPlayPauding = false;
    }

    /**
     * Hides the completed overlay and zeroes both seek bar progress values before the superclass
     * shows the card, so a reused card does not start with the previous video's progress; the null
     * checks cover calls made before onCreateView.
     */
    @Override
    public void onShown() {
        RelativeLayout relativeLayout = this.mCompleted;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        HwSeekBar hwSeekBar = this.mSeekBar;
        if (hwSeekBar != null) {
            hwSeekBar.setProgress(0);
            this.mSeekBar.setSecondaryProgress(0);
        }
        super.onShown();
    }

    /**
     * Root-view taps land here, and the checks run in order: a visible loading view or center
     * start button only logs and leaves the controls alone. Otherwise the controls fade out only
     * when mIsCompleted is set and the card is in normal mode. mLoading and mCenterStart are
     * dereferenced without null checks, so onCreateView must have run.
     */
    protected void checkLoadingOrStartHint() {
        if (this.mLoading.getVisibility() == View.VISIBLE) {
            AppLogger2.logWarning("LiteGameNormalVideoController", "loading is visible");
        } else if (this.mCenterStart.getVisibility() == View.VISIBLE) {
            AppLogger2.logWarning("LiteGameNormalVideoController", "centerStart button is visible");
        } else if (this.mIsCompleted && isNormalMode()) {
            onFadeOut();
        }
    }

    /**
     * Clears the completed flag, and hides the center start button (8 is View.GONE) only if the
     * completed overlay is visible at that moment; the overlay itself is left as it is.
     */
    protected void showIdleState() {
        this.mIsCompleted = false;
        if (this.mCompleted.getVisibility() == View.VISIBLE) {
            setNormalPlayViewVisibility(8);
        }
    }

    /**
     * With no player it returns 0 without touching any view. Otherwise it writes the seek bar's
     * secondary progress and progress and both time labels from the player before returning the
     * superclass value, so mSeekBar, mPortPosition and mPortDuration must already be found.
     */
    @Override
    @Nullable
    protected Integer getCurrentPosition() {
        if (getMediaPlayer() == null) {
            return 0;
        }
        this.mSeekBar.setSecondaryProgress(getMediaPlayer().getVideoWidth() * 10);
        long whole = getMediaPlayer().getCurrentPosition();
        long position = getMediaPlayer().getDuration();
        this.mSeekBar.setProgress((int) ((1000.0f * ((float) position)) / ((float) whole)));
        this.mPortDuration.setText(formatTime(Integer.valueOf((int) whole)));
        this.mPortPosition.setText(formatTime(Integer.valueOf((int) position)));
        return super.getCurrentPosition();
    }

    /**
     * Shows the bottom bar if it is hidden, cancels the pending card fade-out and schedules
     * hideControllerIfShowing 3000 ms later, which fades the controls out only in normal mode.
     */
    @Override
    public void onProgressUpdate() {
        if (getMBottom() != null && !getMShowing()) {
            getMBottom().setVisibility(View.VISIBLE);
            setMShowing(true);
        }
        removeCallbacks(getMCardFadeOut());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LiteGameNormalVideoController.this.hideControllerIfShowing();
            }
        }, 3000);
    }

    /**
     * Handles view state 10. The center control is shown first (0 is View.VISIBLE) and then
     * swapped for the center start button when the player is paused or completed, so only one of
     * the two is visible afterwards.
     */
    protected void showNormalScreenState() {
        AppLogger2.logInfo("LiteGameNormalVideoController", "normal screen");
        syncMuteState();
        setViewVisibility(this.mCompleted, 8);
        setViewVisibility(this.mCenterControl, 0);
        if (this.mIsPaused || isPlayCompleted()) {
            AppLogger2.logInfo("LiteGameNormalVideoController", "player paused or completed");
            setViewVisibility(this.mCenterControl, 8);
            setNormalPlayViewVisibility(0);
        }
    }

    /**
     * A missing media id counts as muted. A stored status of -1 or 1 means muted, and any other
     * value means sound on; for example, 2, as written by the unmute paths, returns false.
     */
    public boolean isMuted() {
        if (TextUtils.isEmpty(getMediaId())) {
            AppLogger2.logWarning("LiteGameNormalVideoController", "isPlayMuted: getMediaId is null");
            return true;
        }
        int status = PlayPositionStore.INSTANCE.getVolumeStatus(getMediaId());
        if (status == -1) {
            return true;
        }
        return status == 1;
    }

    /**
     * A bean that is not a HorizontalSlideVideoItemCardBean is logged and ignored, which keeps the
     * previous bean and external icon. An accepted bean resyncs the icons with the stored mute
     * status right away.
     */
    public void setCardBean(BaseDistCardBean bean, ImageView externalIcon) {
        if (!(bean instanceof HorizontalSlideVideoItemCardBean)) {
            AppLogger2.logWarning("LiteGameNormalVideoController", "cardBean instanceof HorizontalSlideVideoItemCardBean failed");
            return;
        }
        this.mCardBean = (HorizontalSlideVideoItemCardBean) bean;
        this.mExternalIcon = externalIcon;
        syncMuteState();
    }

    /**
     * Null-safe visibility setter; the state methods go through it so they can run before the
     * views are found.
     */
    protected void setViewVisibility(View targetView, int visibility) {
        if (targetView != null) {
            targetView.setVisibility(visibility);
        }
    }

    /**
     * Behaves the same as setViewVisibility; setBottomDescVisibility uses it.
     */
    protected void setViewVisibilityIfPresent(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.normal_video_player_controller;
    }

    /**
     * Reacts through ThrottledClickListener's onThrottledClick rather than onClick. The share view
     * maps to the secondary action, the start-game view maps to the primary one, and any other
     * view is ignored.
     */
    private class GameActionClickListener extends ThrottledClickListener {
        GameActionClickListener() {
        }

        @Override
        public void onThrottledClick(View v) {
            if (v == LiteGameNormalVideoController.this.mGameShareView) {
                LiteGameNormalVideoController.this.notifyCompletedSecondary();
            } else if (v == LiteGameNormalVideoController.this.mStartGameView) {
                LiteGameNormalVideoController.this.notifyCompletedPrimary();
            }
        }
    }

    /**
     * Affects only the center start button; callers pass 0 to show it and 8 to hide it.
     */
    protected void setNormalPlayViewVisibility(int visibility) {
        setViewVisibility(this.mCenterStart, visibility);
    }

    /**
     * State 5 goes to onPlayerStopped and returns before super.setPlayState. For every other state
     * the superclass runs first, and then the switch picks the overlay: -1 and 0 idle, 1 prepared,
     * 2 preparing, 3 and 7 started, 4 paused, 6 resumed. Unknown values change nothing here.
     */
    @Override
    public void setPlayState(int playState) {
        AppLogger2.logInfo("LiteGameNormalVideoController", "playState is " + playState);
        if (playState == 5) {
            onPlayerStopped();
            return;
        }
        super.setPlayState(playState);
        switch (playState) {
            case -1:
            case 0:
                showIdleState();
                return;
            case 1:
                showPreparedState();
                return;
            case 2:
                onPreparing();
                return;
            case 3:
            case 7:
                showStartedState();
                return;
            case 4:
                showPausedState();
                return;
            case 6:
                onPlayingResumed();
                return;
            default:
                return;
        }
    }

    /**
     * The superclass handles the state first. State 11 switches to the full-screen layout and
     * state 10 to the normal one; other values reach only the superclass.
     */
    @Override
    public void setViewState(int viewState) {
        super.setViewState(viewState);
        if (viewState == 11) {
            enterFullScreenState();
        } else if (viewState == 10) {
            showNormalScreenState();
        }
    }

    /**
     * Handles state 6. It restarts the progress runnable and hides the center control and the
     * completed overlay, but leaves mIsPaused and the pausing flag unchanged.
     */
    private void onPlayingResumed() {
        syncMuteState();
        post(getMShowProgress());
        setViewVisibility(this.mCenterControl, 8);
        setViewVisibility(this.mCompleted, 8);
    }

    /**
     * Both listener checks return false when no video event listener is set, and in that case
     * applyMuteState and syncMuteState do not redraw the icons.
     */
    private boolean isSoundMutedByListener() {
        return getVideoEventListener() != null && getVideoEventListener().shouldShowMuteIcon();
    }

    /**
     * In normal mode the bottom bar and center start button are shown, and both the fade-out and
     * progress runnables are removed, so the controls stay up until playback moves on. Outside
     * normal mode only the completed overlay changes: it is shown when mIsPaused is set and hidden
     * otherwise.
     */
    private void showPausedState() {
        this.mIsPlayPauding = true;
        this.mIsCompleted = false;
        if (isNormalMode()) {
            setBottomVisible(0);
            setNormalPlayViewVisibility(0);
            removeCallbacks(getMCardFadeOut());
            removeCallbacks(getMShowProgress());
            return;
        }
        setViewVisibility(this.mCompleted, this.mIsPaused ? 0 : 8);
    }

    /**
     * Sets mIsCompleted to true, which lets checkLoadingOrStartHint fade out the controls on a
     * root tap during playback. Selecting the center control and the land play button switches
     * them to their selected drawable state, and the back image is hidden once playback has
     * started.
     */
    private void showStartedState() {
        this.mIsPaused = false;
        this.mIsPlayPauding = false;
        this.mIsCompleted = true;
        post(getMShowProgress());
        setViewVisibility(this.mLoading, 8);
        setViewVisibility(this.mCompleted, 8);
        setNormalPlayViewVisibility(8);
        this.mCenterControl.setSelected(true);
        this.mLandPlayBtn.setSelected(true);
        syncMuteState();
        if (getBackImage() != null) {
            getBackImage().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading view and hides the start button and overlay; showStartedState hides the
     * loading view again later.
     */
    private void showPreparedState() {
        this.mIsCompleted = false;
        setViewVisibility(this.mLoading, 0);
        setNormalPlayViewVisibility(8);
        setViewVisibility(this.mCompleted, 8);
    }

    private boolean isSoundOpenedByListener() {
        return getVideoEventListener() != null && getVideoEventListener().shouldShowSoundIcon();
    }

    /**
     * Handles view state 11. A card whose videoTag_ is 0 binds to the landscape views and button,
     * and any other tag binds to the portrait ones. With no card bean, only the mute icons are
     * synced.
     */
    private void enterFullScreenState() {
        AppLogger2.logInfo("LiteGameNormalVideoController", "full screen play");
        syncMuteState();
        HorizontalSlideVideoItemCardBean horizontalSlideVideoItemCardBean = this.mCardBean;
        if (horizontalSlideVideoItemCardBean != null) {
            boolean isFullScreenCardBean = horizontalSlideVideoItemCardBean.getVideoTag_() == 0;
            bindCardToViews(isFullScreenCardBean);
            setOpenButtonStyle(isFullScreenCardBean);
        }
    }

    /**
     * Resets both flags so that a new preparation does not inherit a paused or completed state
     * from the previous playback.
     */
    private void onPreparing() {
        this.mIsCompleted = false;
        this.mIsPaused = false;
        setNormalPlayViewVisibility(8);
        setViewVisibility(this.mCompleted, 8);
        syncMuteState();
    }

    /**
     * The controller itself handles clicks, seek bar changes and root touches, while the two game
     * action views get separate throttled listeners. None of the views is null-checked, so all of
     * them must have been found.
     */
    private void bindClickListeners() {
        this.mBottomDesc.setOnClickListener(this);
        this.mPortBottomDesc.setOnClickListener(this);
        this.mCenterStart.setOnClickListener(this);
        this.mCenterControl.setOnClickListener(this);
        this.mLandPlayBtn.setOnClickListener(this);
        this.mLandMute.setOnClickListener(this);
        this.mSeekBar.setOnSeekBarChangeListener(this);
        this.mGameShareView.setOnClickListener(new GameActionClickListener());
        this.mStartGameView.setOnClickListener(new GameActionClickListener());
        this.mPortIconView.setOnClickListener(this);
        this.mLandIconView.setOnClickListener(this);
        this.mRootView.setOnClickListener(this);
        this.mRootView.setOnTouchListener(this);
        this.mPortDownLoadBtn.setOnClickListener(this);
        this.mLandDownLoadBtn.setOnClickListener(this);
        this.mPortDownLoadBtnArea.setOnClickListener(this);
    }

    /**
     * Finds the landscape (full-screen) views under mRootView; only onCreateView calls it.
     */
    private void findLandViews() {
        this.mBottomDesc = (LinearLayout) this.mRootView.findViewById(R.id.land_bottom_desc);
        this.mLandIconView = (MaskImageView) this.mRootView.findViewById(R.id.slide_video_full_item_icon);
        this.mLandMemoView = (TextView) this.mRootView.findViewById(R.id.slide_video_full_item_memo);
        this.mLandNameView = (TextView) this.mRootView.findViewById(R.id.slide_video_full_item_name);
        this.mLandTagNameView = (TextView) this.mRootView.findViewById(R.id.slide_video_full_item_tagName);
        this.mLandScoreView = (TextView) this.mRootView.findViewById(R.id.slide_video_full_item_scoring);
        this.mLandDownLoadBtn = (DownloadButton) this.mRootView.findViewById(R.id.slide_video_full_land_open_btn);
        this.mLandAppIconView = (ImageView) this.mRootView.findViewById(R.id.full_item_fastappicon);
    }

    /**
     * Finds the portrait views, including the description area and the download button area, and
     * onClick treats a tap on that area like a tap on the button itself.
     */
    private void findPortViews() {
        this.mPortBottomDesc = (LinearLayout) this.mRootView.findViewById(R.id.port_bottom_desc);
        this.mPortIconView = (MaskImageView) this.mRootView.findViewById(R.id.slide_video_port_item_icon);
        this.mPortMemoView = (TextView) this.mRootView.findViewById(R.id.slide_video_port_item_memo);
        this.mPortNameView = (TextView) this.mRootView.findViewById(R.id.slide_video_port_item_name);
        this.mPortTagNameView = (TextView) this.mRootView.findViewById(R.id.slide_video_port_item_tagName);
        this.mPortScoreView = (TextView) this.mRootView.findViewById(R.id.slide_video_port_item_scoring);
        this.mPortDownLoadBtn = (DownloadButton) this.mRootView.findViewById(R.id.slide_video_full_port_open_btn);
        this.mPortAppIconView = (ImageView) this.mRootView.findViewById(R.id.port_item_fastappicon);
        this.mPortBottomDescArea = (RelativeLayout) this.mRootView.findViewById(R.id.port_bottom_desc_area);
        this.mPortDownLoadBtnArea = (LinearLayout) this.mRootView.findViewById(R.id.slide_video_full_port_open_btn_area);
    }

    /**
     * The null check on mRootView makes the lookup and listener binding happen once, even if
     * onCreateView runs again. mCenterStart is found from the controller and everything else from
     * mRootView, and both find helpers must run before bindClickListeners.
     */
    @Override
    public void onCreateView() {
        super.onCreateView();
        if (this.mRootView == null) {
            this.mCenterStart = (ImageView) findViewById(R.id.center_start);
            this.mRootView = (RelativeLayout) findViewById(R.id.horizon_slide_video_stub);
            this.mLoading = (LinearLayout) this.mRootView.findViewById(R.id.loading);
            this.mCenterControl = (ImageView) this.mRootView.findViewById(R.id.center_control);
            this.mLandPlayBtn = (ImageView) this.mRootView.findViewById(R.id.land_play);
            this.mLandMute = (ImageView) this.mRootView.findViewById(R.id.land_mute);
            this.mPortPosition = (TextView) this.mRootView.findViewById(R.id.port_position);
            this.mPortDuration = (TextView) this.mRootView.findViewById(R.id.port_duration);
            this.mSeekBar = (HwSeekBar) this.mRootView.findViewById(R.id.port_seek);
            this.mFullScreenBottomItem = (RelativeLayout) this.mRootView.findViewById(R.id.horizon_video_full_screen_bottom_item);
            findPortViews();
            findLandViews();
            this.mCompleted = (RelativeLayout) this.mRootView.findViewById(R.id.horizon_slide_video_completed);
            this.mGameShareView = (LinearLayout) this.mRootView.findViewById(R.id.game_share);
            this.mStartGameView = (LinearLayout) this.mRootView.findViewById(R.id.start_game);
            bindClickListeners();
        }
    }

    /**
     * Enables gestures unconditionally but creates the audio manager and gesture detector only
     * when a context exists; onDown, adjustVolumeByDrag and onTouch dereference them without
     * checks.
     */
    @Override
    protected void initView() {
        super.initView();
        setMIsGestureEnabled(true);
        if (getMContext() != null) {
            this.mAudioManager = (AudioManager) getMContext().getSystemService("audio");
            this.mGestureDetector = new GestureDetector(getMContext(), this);
        }
    }

    /**
     * A tap on the land play button while mIsPaused is set restarts through onPlayClicked and
     * skips the superclass. Other clicks go to the superclass first. Then, if both a player and an
     * event listener exist, the download buttons, descriptions and icons trigger the primary
     * action and a root tap goes to checkLoadingOrStartHint.
     */
    @Override
    public void onClick(@NotNull View view) {
        if (view == this.mLandPlayBtn && this.mIsPaused) {
            onPlayClicked();
            return;
        }
        super.onClick(view);
        if (getVideoEventListener() == null || getMediaPlayer() == null) {
            AppLogger2.logWarning("LiteGameNormalVideoController", "MediaPlayer or getVideoEventListener is null");
        } else if (view == this.mLandDownLoadBtn || view == this.mPortDownLoadBtn || view == this.mPortDownLoadBtnArea) {
            notifyCompletedPrimary();
        } else if (view == this.mBottomDesc || view == this.mPortBottomDesc || view == this.mLandIconView || view == this.mPortIconView) {
            notifyCompletedPrimary();
        } else if (view == this.mRootView) {
            checkLoadingOrStartHint();
        }
    }

    private void hideControllerIfShowing() {
        if (isNormalMode()) {
            onFadeOut();
        }
    }

    /**
     * When the context is an activity and a different activity is on top, the top activity is
     * finished and true is returned. Otherwise, in full-screen mode, it requests exit from full
     * screen, hides the overlay and returns true; only when neither applies does the superclass
     * decide.
     */
    @Override
    public boolean isOverlayEnabled() {
        Context context = getMContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Activity topActivity = AbstractBaseActivity.getCurrentActivity();
            if (topActivity != null && activity != topActivity) {
                topActivity.finish();
                return true;
            } else if (isFullScreenMode()) {
                AppLogger2.logInfo("LiteGameNormalVideoController", "stop full screen");
                onExitFullScreenRequest();
                setViewVisibility(this.mCompleted, 8);
                return true;
            }
        }
        return super.isOverlayEnabled();
    }

    /**
     * Returning true lets the GestureDetector go on to deliver scroll and tap events for this
     * sequence. It snapshots the current music volume and re-arms direction detection for the new
     * gesture.
     */
    @Override
    public boolean onDown(@NotNull MotionEvent event) {
        if (!getMIsGestureEnabled() || PermissionSettings.INSTANCE.shouldIgnoreTouch(getMContext(), event)) {
            return false;
        }
        this.mStartVolume = this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.mBeXGesture = false;
        this.mBeVolumeChange = false;
        this.mBeGestureBegin = true;
        return true;
    }

    /**
     * Only user drags with a player present update the position label; programmatic progress
     * changes reach only the superclass.
     */
    @Override
    public void onProgressChanged(@NotNull HwSeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (getMediaPlayer() != null && fromUser) {
            if (this.mCacheDuration <= 0) {
                this.mCacheDuration = getMediaPlayer().getCurrentPosition();
            }
            // The duration is read only while the cache is not positive. Once a positive value is
            // stored, the rest of the drag reuses it until the next drag starts. Example: progress
            // 500 with a cached 90000 ms shows 45000 ms.
            long position = (long) ((this.mCacheDuration * seekBar.getProgress()) / 1000.0f);
            this.mPortPosition.setText(formatTime(Integer.valueOf((int) position)));
        }
    }

    /**
     * yOffset is the start Y minus the current Y, so dragging up gives a positive offset and
     * raises the volume. Example: with height 1000, max 15 and start 5, a 200 px upward drag gives
     * 5 + 200*2/1000*15 = 11, and a drag of half the height spans the whole range.
     */
    private void adjustVolumeByDrag(float yOffset) {
        AppLogger2.logInfo("LiteGameNormalVideoController", "slideChangeVolume: deltaY is " + yOffset);
        int height = this.mRootView.getHeight();
        float maxVolume = (float) this.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scale the drag distance to the volume range and clamp it to [0, max]
        float newVolume = this.mStartVolume + yOffset * 2.0f / height * maxVolume;
        if (newVolume < 0.0f) {
            newVolume = 0.0f;
        } else if (newVolume > maxVolume) {
            newVolume = maxVolume;
        }
        // A volume equal to the start value takes the up branch, so the up notification is sent
        // for any value that did not drop.
        if (newVolume < ((float) this.mStartVolume)) {
            AppLogger2.logInfo("LiteGameNormalVideoController", "VOLUME_DOWN");
            notifyStateChanged(5, 9);
        } else {
            AppLogger2.logInfo("LiteGameNormalVideoController", "VOLUME_UP");
            notifyStateChanged(5, 8);
        }
        // The cast truncates, so 10.9 sets level 10; the flags value 0 requests no AudioManager
        // flags, so no volume UI is requested.
        this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVolume, 0);
        // Any positive volume also unmutes: it clears a stored mute through applyMuteState and
        // then stores status 2. Reaching 0 shows the muted icons and stores status 1, so isMuted
        // reports true afterwards.
        if (newVolume > 0.0f) {
            if (isMuted()) {
                applyMuteState(false);
            }
            showUnmuteIcons();
            PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 2);
            return;
        }
        showMutedIcons();
        PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 1);
    }

    /**
     * Rejected when gestures are disabled, the controller is locked, the touch is ignored or the
     * media is not active. For example, on a 1080 px wide view, a vertical drag with its current
     * point at x 700 (greater than 540) adjusts the volume, while horizontal or left-half drags
     * change nothing but still return true.
     */
    @Override
    public boolean onScroll(@NotNull MotionEvent event1, @NotNull MotionEvent event2, float distanceX, float distanceY) {
        if (!getMIsGestureEnabled() || getMIsLocked() || PermissionSettings.INSTANCE.shouldIgnoreTouch(getMContext(), event1) || !isMediaActive()) {
            return false;
        }
        if (this.mBeGestureBegin) {
            boolean isHorizontal = false;
            this.mBeGestureBegin = false;
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                isHorizontal = true;
            }
            this.mBeXGesture = isHorizontal;
            // Vertical drags starting on the right half change the volume
            if (!this.mBeXGesture && event2.getX() > ((float) (this.mRootView.getWidth() / 2))) {
                this.mBeVolumeChange = true;
            }
        }
        if (this.mBeVolumeChange) {
            adjustVolumeByDrag(event1.getY() - event2.getY());
        }
        return true;
    }

    /**
     * Shows the full-screen bottom item; none of the shown tap handlers hides it again.
     */
    @Override
    public boolean onSingleTapConfirmed(@NotNull MotionEvent event) {
        setViewVisibility(this.mFullScreenBottomItem, 0);
        return true;
    }

    /**
     * Same effect as onSingleTapConfirmed, so a plain tap shows the bottom item without waiting
     * for double-tap detection.
     */
    @Override
    public boolean onSingleTapUp(@NotNull MotionEvent event) {
        setViewVisibility(this.mFullScreenBottomItem, 0);
        return true;
    }

    /**
     * Stops the progress and fade-out runnables so they do not move the bar during the drag, and
     * clears mCacheDuration so onProgressChanged samples a fresh value.
     */
    @Override
    public void onStartTrackingTouch(@NotNull HwSeekBar seekBar) {
        notifyStateChanged(5, 12);
        removeCallbacks(getMShowProgress());
        removeCallbacks(getMCardFadeOut());
        this.mCacheDuration = 0;
    }

    /**
     * Seeks only when a player exists and the media is active. The target is the progress times
     * the player's current position divided by the bar maximum, computed in long arithmetic; for
     * example, progress 250, max 1000 and position 80000 give 20000, and a maximum of 0 seeks to
     * 0. After seeking, it restarts progress, schedules the hide, and resets the player if
     * playback had completed.
     */
    @Override
    public void onStopTrackingTouch(@NotNull HwSeekBar seekBar) {
        if (getMediaPlayer() != null && isMediaActive()) {
            int maxProgress = this.mSeekBar.getMax();
            int mediaTime = 0;
            if (maxProgress != 0) {
                mediaTime = (int) ((((long) seekBar.getProgress()) * getMediaPlayer().getCurrentPosition()) / ((long) maxProgress));
            }
            getMediaPlayer().seekTo((long) mediaTime);
            post(getMShowProgress());
            onProgressUpdate();
            if (isPlayCompleted()) {
                getMediaPlayer().reset();
            }
        }
    }

    /**
     * Only full-screen mode feeds events to the detector. When that returns true, Android skips
     * the root view's own touch handling, including its click listener; in normal mode false is
     * returned, so taps still reach onClick.
     */
    @Override
    public boolean onTouch(@NotNull View v, @NotNull MotionEvent event) {
        if (isFullScreenMode()) {
            return this.mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Each text and image is written only when the bean value is non-empty, so an empty field
     * leaves whatever the view showed before. The fast app icon also requires CardEnabledState to
     * be enabled, and the method ends by showing the matching description area.
     */
    private void bindCardToViews(boolean isFullScreen) {
        ImageView appIconView;
        if (!TextUtils.isEmpty(this.mCardBean.getIcon_())) {
            if (isFullScreen) {
                appIconView = this.mLandIconView;
            } else {
                appIconView = this.mPortIconView;
            }
            ImageUtils2.loadImageWithIconName(appIconView, this.mCardBean.getIcon_(), "app_default_icon");
        }
        if (CardEnabledState.getInstance().isEnabled() && !TextUtils.isEmpty(this.mCardBean.getFastAppIcon_())) {
            ImageUtils2.loadImage(isFullScreen ? this.mLandAppIconView : this.mPortAppIconView, this.mCardBean.getFastAppIcon_());
        }
        if (!TextUtils.isEmpty(this.mCardBean.getName_())) {
            TextView nameView = this.mLandNameView;
            if (!isFullScreen) {
                nameView = this.mPortNameView;
            }
            nameView.setText(this.mCardBean.getName_());
        }
        if (!TextUtils.isEmpty(this.mCardBean.getScore_())) {
            TextView scoreView = this.mLandScoreView;
            if (!isFullScreen) {
                scoreView = this.mPortScoreView;
            }
            scoreView.setText(this.mCardBean.getScore_());
        }
        if (!TextUtils.isEmpty(this.mCardBean.getMemo_())) {
            TextView memoView = this.mLandMemoView;
            if (!isFullScreen) {
                memoView = this.mPortMemoView;
            }
            memoView.setText(this.mCardBean.getMemo_());
        }
        if (!TextUtils.isEmpty(this.mCardBean.getTagName_())) {
            TextView textView4 = this.mLandTagNameView;
            if (!isFullScreen) {
                textView4 = this.mPortTagNameView;
            }
            textView4.setText(this.mCardBean.getTagName_());
        }
        setBottomDescVisibility(isFullScreen);
    }

    /**
     * Posted to the main looper so it can be called from any thread; the change appears on a later
     * main-thread pass, not immediately.
     */
    private void showMutedIcons() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LiteGameNormalVideoController.this.mLandMute.setImageResource(R.drawable.aguikit_ic_public_sound_off);
                LiteGameNormalVideoController.this.mLandMute.setContentDescription(LiteGameNormalVideoController.this.getResources().getString(R.string.video_volume_mute));
                if (LiteGameNormalVideoController.this.mExternalIcon != null) {
                    LiteGameNormalVideoController.this.mExternalIcon.setImageResource(R.drawable.aguikit_ic_public_sound_off);
                    LiteGameNormalVideoController.this.mExternalIcon.setContentDescription(LiteGameNormalVideoController.this.getMContext().getResources().getString(R.string.video_volume_mute));
                }
            }
        });
    }

    /**
     * Mirrors showMutedIcons with the sound-on drawable and description, also posted to the main
     * thread.
     */
    private void showUnmuteIcons() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LiteGameNormalVideoController.this.mLandMute.setImageResource(R.drawable.aguikit_ic_public_sound);
                LiteGameNormalVideoController.this.mLandMute.setContentDescription(LiteGameNormalVideoController.this.getResources().getString(R.string.video_volume_open));
                if (LiteGameNormalVideoController.this.mExternalIcon != null) {
                    LiteGameNormalVideoController.this.mExternalIcon.setImageResource(R.drawable.aguikit_ic_public_sound);
                    LiteGameNormalVideoController.this.mExternalIcon.setContentDescription(LiteGameNormalVideoController.this.getMContext().getResources().getString(R.string.video_volume_open));
                }
            }
        });
    }

    /**
     * Builds a new ThemedProgressButton from the mini-game theme color and the inverse text color
     * on each call. Only the button for the current layout is styled, given the bean and
     * refreshed, so mCardBean must be set.
     */
    private void setOpenButtonStyle(boolean isFullScreen) {
        ThemedProgressButton minigameButtonStyle = new ThemedProgressButton(getMContext(), getMContext().getResources().getColor(R.color.minigame_theme_color), getMContext().getResources().getColor(R.color.appgallery_text_color_primary_inverse));
        DownloadButton downloadButton = this.mLandDownLoadBtn;
        if (!isFullScreen) {
            downloadButton = this.mPortDownLoadBtn;
        }
        downloadButton.setButtonStyle(minigameButtonStyle);
        if (isFullScreen) {
            this.mLandDownLoadBtn.setParam(this.mCardBean);
            downloadButton = this.mLandDownLoadBtn;
        } else {
            this.mPortDownLoadBtn.setParam(this.mCardBean);
            downloadButton = this.mPortDownLoadBtn;
        }
        downloadButton.refreshStatus();
    }

    /**
     * Afterwards exactly one of the portrait description area and the landscape description is
     * visible, when both views exist.
     */
    private void setBottomDescVisibility(boolean isFullScreen) {
        if (isFullScreen) {
            setViewVisibilityIfPresent(this.mPortBottomDescArea, 8);
            setViewVisibilityIfPresent(this.mBottomDesc, 0);
            return;
        }
        setViewVisibilityIfPresent(this.mPortBottomDescArea, 0);
        setViewVisibilityIfPresent(this.mBottomDesc, 8);
    }

    /**
     * Unlike syncMuteState, it also notifies a state change, 17 when muting and 18 when unmuting.
     * The stored status is written in both cases, but the icons are redrawn only when the listener
     * agrees.
     */
    public void applyMuteState(boolean isMute) {
        if (isMute) {
            if (isSoundMutedByListener()) {
                showMutedIcons();
            }
            PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 1);
            notifyStateChanged(5, 17);
            return;
        }
        if (isSoundOpenedByListener()) {
            showUnmuteIcons();
        }
        PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 2);
        notifyStateChanged(5, 18);
    }

    /**
     * Rewrites the stored status from isMuted, so a missing record (-1) becomes 1. Icons change
     * only with the listener's consent, and no state change is notified.
     */
    private void syncMuteState() {
        if (isMuted()) {
            if (isSoundMutedByListener()) {
                showMutedIcons();
            }
            PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 1);
            return;
        }
        if (isSoundOpenedByListener()) {
            showUnmuteIcons();
        }
        PlayPositionStore.INSTANCE.setVolumeStatus(getMediaId(), 2);
    }

    public void setCompletedListener(CompletedListener completedListener) {
        this.mCompletedListener = completedListener;
    }

    /**
     * The primary action jumps to the fast app and the secondary shares. Both are no-ops when no
     * listener is set.
     */
    private void notifyCompletedPrimary() {
        CompletedListener startStopCallback = this.mCompletedListener;
        if (startStopCallback != null) {
            startStopCallback.jumpToFastApp();
        }
    }

    private void notifyCompletedSecondary() {
        CompletedListener startStopCallback = this.mCompletedListener;
        if (startStopCallback != null) {
            startStopCallback.share();
        }
    }

    /**
     * With a screen reader on, it only logs, and with no active network it shows a toast.
     * Otherwise it seeks to 0 and restarts the progress runnable, and it resets the player only
     * when the pausing flag is set.
     */
    private void onPlayClicked() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            AppLogger2.logWarning("LiteGameNormalVideoController", "ScreenReaderUtils isEnable finished");
        } else if (!NetworkUtil.hasActiveNetwork(getMContext())) {
            showNetworkToast();
        } else if (getMediaPlayer() != null) {
            getMediaPlayer().seekTo(0L);
            post(getMShowProgress());
            if (this.mIsPlayPauding) {
                AppLogger2.logInfo("LiteGameNormalVideoController", "videoPlayClick Start");
                getMediaPlayer().reset();
            }
        }
    }
}
