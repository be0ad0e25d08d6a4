/*
 * Drives the video card on a game detail page on top of WiseVideoCardController. getLayoutId
 * supplies the card layout, and onCreateView binds its controls once and makes this controller
 * their click and seek listener. setPlayState shows or hides the cover and buttons and starts or
 * stops the progress runnable for each player state. Clicks on back, play and share are handled
 * here, with share handed to a ShareAction set through setShareListener. The view fields stay null
 * until onCreateView runs, so it must run before getCurrentPosition, onProgressChanged or
 * setPlayState reach them.
 */
package com.huawei.appgallery.detail.detailbase.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.videokit.impl.WiseVideoCardController;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.DetailLayoutRes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 游戏详情页视频播放器控制逻辑
 */
public class GameDetailVideoPlayerController extends WiseVideoCardController implements VideoEventListener {

    private View controlLayout;
    private ImageView pauseButton;
    private ImageView playButton;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private HwSeekBar seekBar;

    private FrameLayout coverLayout;
    private LinearLayout backLayout;
    private LinearLayout shareLayout;
    private ShareAction shareListener;

    /**
     * Null-safe visibility setter, so calls made before onCreateView binds the views do nothing.
     */
    private void setViewVisible(View view, int state) {
        if (view != null) {
            view.setVisibility(state);
        }
    }

    public GameDetailVideoPlayerController(@NotNull Context context) {
        this(context, null);
    }

    public GameDetailVideoPlayerController(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDetailVideoPlayerController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // 展示在卡片模式中的布局
        return DetailLayoutRes.game_detail_video_controller;
    }

    /**
     * On showing, the cover is hidden and both seek bar progress values return to 0, so no earlier
     * progress stays visible.
     */
    @Override
    public void onShown() {
        super.onShown();
        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
    }

    /**
     * Requires onCreateView to have run, since seekBar and the time views are used without null
     * checks. The seek bar works on a 0..1000 scale. For example, 30000 ms of 120000 ms gives 250,
     * and a buffer of 40% becomes 400.
     */
    @Nullable
    @Override
    protected Integer getCurrentPosition() {
        if (getMediaPlayer() == null) {
            return 0;
        }
        // The players answer getDuration with the position and getCurrentPosition with the length.
        long currentPosition = getMediaPlayer().getDuration();
        long duration = getMediaPlayer().getCurrentPosition();
        int bufferPercentage = getMediaPlayer().getVideoWidth();
        bufferPercentage *= 10;
        seekBar.setSecondaryProgress(bufferPercentage);
        seekBar.setProgress((int) (currentPosition * 1000f / duration));
        currentTimeView.setText(formatTime((int) currentPosition));
        totalTimeView.setText(formatTime((int) duration));
        // The views are refreshed as a side effect; the value returned is the base class's own.
        return super.getCurrentPosition();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // The controlLayout check makes repeat calls a no-op after the first binding.
        if (controlLayout != null) {
            return;
        }

        controlLayout = findViewById(ResIds3.video_control_layout);
        playButton = (ImageView) findViewById(ResIds3.play_button);
        pauseButton = (ImageView) findViewById(ResIds3.pause_button);
        // The time views and the seek bar are looked up under controlLayout, the rest under the
        // whole view; each id must exist, since the results are dereferenced right away.
        currentTimeView = (TextView) controlLayout.findViewById(ResIds3.current_time);
        totalTimeView = (TextView) controlLayout.findViewById(ResIds3.total_time);
        seekBar = (HwSeekBar) controlLayout.findViewById(ResIds3.seek_bar);

        coverLayout = (FrameLayout) findViewById(ResIds3.cover_layout);

        backLayout = (LinearLayout) findViewById(ResIds3.back_layout);
        shareLayout = (LinearLayout) findViewById(ResIds3.share_layout);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * The base class handles the click first. Back leaves full screen or the page; other clicks
     * are then ignored while there is no media player or no event listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backLayout) {
            if (isFullScreenMode()) {
                onExitFullScreenRequest();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
            return;
        }
        if (getMediaPlayer() == null) {
            return;
        }

        if (getVideoEventListener() == null) {
            return;
        }
        // Play asks the listener to start, then hides the cover and play button and shows the
        // bottom bar; share hides the play button and calls the ShareAction if one is set. Pause
        // clicks get nothing extra here.
        if (v == playButton) {
            getVideoEventListener().onPlayRequest();
            setViewVisible(coverLayout, View.GONE);
            setViewVisible(playButton, View.GONE);
            setBottomVisible(View.VISIBLE);
        } else if (v == shareLayout) {
            setViewVisible(playButton, View.GONE);
            if (shareListener != null) {
                shareListener.share();
            }
        }
    }

    public void setShareListener(ShareAction shareAction) {
        this.shareListener = shareAction;
    }

    @Override
    public void onProgressChanged(HwSeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (getMediaPlayer() == null) {
            return;
        }

        // Only user drags update the time text: the drag progress on the 0..1000 scale is turned
        // back into milliseconds. With lastDuration 120000 and progress 250 the text shows 30000
        // ms formatted.
        if (fromUser) {
            if (lastDuration <= 0) {
                lastDuration = getMediaPlayer().getCurrentPosition();
            }
            long newPosition = (long) ((lastDuration * seekBar.getProgress()) / 1000f);
            currentTimeView.setText(formatTime((int) newPosition));
        }
    }

    /**
     * Length in milliseconds cached for drag previews; it is read from the player only while it is
     * 0 or below, so the first positive value is reused on later drags.
     */
    private long lastDuration = 0;

    @Override
    public boolean onSingleTapConfirmed(@NotNull MotionEvent e) {
        // Once prepared, taps return false without reaching the base class handler.
        if (isPrepared()) {
            return false;
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public void onPlayStart() {
        if (getVideoEventListener() == null) {
            return;
        }
        // When a play start arrives while media is active, the listener is asked to pause.
        if (isMediaActive()) {
            getVideoEventListener().doPause();
        }
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onRetry2() {
        // Retry asks for playback only from the idle, prepared or paused state; other states
        // ignore it.
        if (getVideoEventListener() != null && (isIdle() || isPrepared() || isPaused())) {
            getVideoEventListener().onPlayRequest();
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // The base class records the state first. States -1 and 0 read coverLayout directly, so
        // they need onCreateView to have bound it. States 3, 6 and 7 post the progress runnable,
        // while state 4 in normal mode shows the bottom bar and removes both the fade-out and the
        // progress runnables.
        switch (playState) {
            case -1:
            case 0:
                if (coverLayout.getVisibility() == View.VISIBLE) {
                    setViewVisible(playButton, View.GONE);
                }
                break;
            case 1:
            case 2:
                setViewVisible(coverLayout, View.GONE);
                setViewVisible(pauseButton, View.GONE);
                break;
            case 3:
            case 7:
                post(getMShowProgress());
                setViewVisible(coverLayout, View.GONE);
                break;
            case 4:
                if (isNormalMode()) {
                    removeCallbacks(getMCardFadeOut());
                    setBottomVisible(View.VISIBLE);
                    removeCallbacks(getMShowProgress());
                } else {
                    setViewVisible(coverLayout, View.GONE);
                }
                break;
            case 5:
                setViewVisible(playButton, View.GONE);
                setViewVisible(coverLayout, View.VISIBLE);
                break;
            case 6:
                post(getMShowProgress());
                setViewVisible(coverLayout, View.GONE);
                setViewVisible(pauseButton, View.GONE);
                break;
            default:
                break;
        }
    }
}
