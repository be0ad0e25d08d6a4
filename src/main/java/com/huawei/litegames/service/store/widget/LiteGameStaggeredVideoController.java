/*
 * Video controller that adds a centre start background, visible only while a cover URL is set, and
 * starts playback when that background is tapped. setBaseInfo takes the cover URL from the video
 * params' subtitle and sets the background's visibility. showIdleState and
 * setNormalPlayViewVisibility apply the same rule later. onClick sends taps on the background to
 * handleCenterStartClick and every other view to the base controller.
 */
package com.huawei.litegames.service.store.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.aguikit.device.ScreenReaderUtils;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.gamebox.service.store.video.LiteGameNormalVideoController;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LiteGameStaggeredVideoController extends LiteGameNormalVideoController
{
    /**
     * Copied from VideoParams.getSubtitle in setBaseInfo; a null or empty value keeps the centre
     * background hidden.
     */
    private String coverUrl;

    /**
     * Assigned in onCreateView, and fetched by id in showIdleState and setBaseInfo when still
     * null.
     */
    protected ImageView centerStartBackground = null;

    public LiteGameStaggeredVideoController(@NotNull Context context)
    {
        super(context);
    }

    public LiteGameStaggeredVideoController(@NotNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LiteGameStaggeredVideoController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing while a screen reader is on. Without an active network it shows the network
     * toast and returns, so the play request and state change happen only when a network is
     * available.
     */
    private void handleCenterStartClick()
    {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled())
        {
            return;
        }
        if (!NetworkUtil.hasActiveNetwork(getMContext()))
        {
            showNetworkToast();
            return;
        }

        getVideoEventListener().onPlayRequest();
        notifyStateChanged(5, 1);
    }

    @Override
    protected void onPlayerStopped()
    {
        // A stop counts as a pause, not a completion. Pending progress callbacks are removed so
        // the progress display stops refreshing.
        this.mIsPaused = true;
        this.mIsCompleted = false;
        this.mLoading.setVisibility(View.GONE);
        removeCallbacks(getMShowProgress());

        // In full screen the completed view and controls are shown with the play and mute buttons
        // reset. In normal mode the play views come back and onFadeOut is called.
        if (isFullScreenMode())
        {
            setViewVisibility(this.mCompleted, View.VISIBLE);
            setNormalPlayViewVisibility(View.GONE);
            this.mLandPlayBtn.setSelected(false);
            this.mLandMute.setSelected(false);
            onShowControlsRequest();
        }
        else
        {
            setViewVisibility(this.mCompleted, View.GONE);
            setNormalPlayViewVisibility(View.VISIBLE);
            onFadeOut();
        }
    }

    @Override
    protected void showIdleState()
    {
        if (centerStartBackground == null)
        {
            centerStartBackground = findViewById(R.id.center_start_background);
        }

        // The same cover-URL rule as setBaseInfo, applied before the base idle state is shown.
        if (TextUtils.isEmpty(coverUrl))
        {
            centerStartBackground.setVisibility(View.GONE);
        }
        else
        {
            centerStartBackground.setVisibility(View.VISIBLE);
        }

        super.showIdleState();
    }

    @Override
    protected void showNormalScreenState()
    {
        super.showNormalScreenState();

        // The mute button is hidden every time the normal-screen state is shown.
        setViewVisibility(mLandMute, View.GONE);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.staggered_video_player_controller;
    }

    @Override
    public void onCreateView()
    {
        super.onCreateView();

        centerStartBackground = findViewById(R.id.center_start_background);
        // The controller itself is the listener, so taps arrive in onClick below.
        centerStartBackground.setOnClickListener(this);
    }

    @Override
    public void onClick(@NotNull View v)
    {
        if (v == centerStartBackground)
        {
            handleCenterStartClick();
            return;
        }

        super.onClick(v);
    }

    @Override
    public void setBaseInfo(@NotNull VideoParams videoParams)
    {
        super.setBaseInfo(videoParams);
        // Assigned after super.setBaseInfo, so coverUrl still holds the previous value while the
        // base call runs.
        this.coverUrl = videoParams.getSubtitle();

        if (centerStartBackground == null)
        {
            centerStartBackground = findViewById(R.id.center_start_background);
        }

        if (!TextUtils.isEmpty(videoParams.getSubtitle()))
        {
            centerStartBackground.setVisibility(View.VISIBLE);
        }
        else
        {
            centerStartBackground.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setNormalPlayViewVisibility(int visibility)
    {
        super.setNormalPlayViewVisibility(visibility);

        // The centre background follows the normal play views but stays hidden without a cover
        // URL, so the replay branch of onPlayerStopped hides it too.
        setViewVisibility(centerStartBackground, TextUtils.isEmpty(coverUrl) ? View.GONE : visibility);
    }
}
