/*
 * Video controller for recommendation cards. Tapping the portrait bottom description, or the
 * bottom_zone view of its own layout, opens the recommended game instead of controlling playback.
 * setCardBean keeps the bean when it is a RecommendItemCardBean. checkLoadingOrStartHint uses that
 * bean to show the age-restriction toast, dispatch the card or open its app detail page, then
 * record a click exposure. bottom_zone only reacts after onCreateView has looked it up and
 * registered the listener.
 */
package com.huawei.litegames.service.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.gamebox.service.store.video.LiteGameNormalVideoController;
import com.huawei.litegames.service.store.bean.RecommendItemCardBean;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LiteGamesRecommendVideoController extends LiteGameNormalVideoController
{
    /**
     * Found by id in onCreateView. The layout from getLayoutId must contain bottom_zone, or
     * setOnClickListener throws NullPointerException.
     */
    private LinearLayout bottomZone;

    /**
     * Set only by setCardBean; other bean types leave it null or at the last recommendation bean.
     */
    private RecommendItemCardBean recommendCardBean;

    public LiteGamesRecommendVideoController(@NotNull Context context)
    {
        super(context);
    }

    public LiteGamesRecommendVideoController(@NotNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LiteGamesRecommendVideoController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the service type of the activity behind the context and records a click exposure for
     * the bean under it.
     */
    private void reportCardClick(BaseCardBean bean)
    {
        int uri = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(getMContext()));
        ExposureManager2.getInstance().addClickExposure(uri, bean);
    }

    @Override
    protected void onPlayerStopped()
    {
        // Handled as a pause rather than a completion; pending progress callbacks are removed so
        // progress stops refreshing.
        this.mIsPaused = true;
        this.mIsCompleted = false;
        this.mLoading.setVisibility(View.GONE);
        removeCallbacks(getMShowProgress());

        // Full screen shows the completed view and controls with buttons reset; normal mode
        // restores the play views and calls onFadeOut.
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
    protected void checkLoadingOrStartHint()
    {
        // Without a stored bean the tap only logs an error.
        if (this.recommendCardBean == null)
        {
            AppLogger2.logError("LiteGamesRecommendVideoController", "onClick, bean instanceof BaseCardBean is false.");
            return;
        }

        // A non-zero adapt type logs, shows the age-restriction toast and returns without
        // recording a click. Objects.requireNonNull throws NullPointerException if getMContext
        // returns null.
        if (recommendCardBean.getNonAdaptType_() != 0)
        {
            AppLogger2.logInfo("LiteGamesRecommendVideoController",
                "nonAdaptType is not BaseDistCardBean.AdaptType.NORMAL.");
            ToastManager.makeText(getMContext(),
                Objects.requireNonNull(getMContext()).getString(
                    R.string.minigame_age_restriction), 1).show();
            return;
        }

        AppLogger2.logInfo("LiteGamesRecommendVideoController", "nonAdaptType is BaseDistCardBean.AdaptType.NORMAL.");
        // Without a detail id the click is recorded but nothing is opened.
        if (this.recommendCardBean.getDetailId_() == null)
        {
            reportCardClick(recommendCardBean);
            return;
        }

        // The dispatcher gets the first chance. Only when it returns false is the app detail
        // activity launched with the detail id as URI and the package name.
        if (!CardActionDispatcher.getInstance().dispatchCard(getMContext(), this.recommendCardBean))
        {
            AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
            AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
            request.setUri(this.recommendCardBean.getDetailId_());
            request.setPkgName(this.recommendCardBean.getPackage_());
            protocol.setRequest(request);
            LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
            Launcher2.getInstance().start(getMContext(), launchRequest);
        }

        // Recorded after the open attempt, whichever path handled it.
        reportCardClick(recommendCardBean);
    }

    @Override
    protected void showNormalScreenState()
    {
        super.showNormalScreenState();

        setViewVisibility(mLandMute, View.GONE);
    }

    @Override
    public void setCardBean(BaseDistCardBean cardBean, ImageView bg)
    {
        if (cardBean instanceof RecommendItemCardBean)
        {
            this.recommendCardBean = (RecommendItemCardBean) cardBean;
        }

        // The background view passed in is never forwarded; the base controller always receives
        // null.
        super.setCardBean(cardBean, null);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.recommend_video_player_controller;
    }

    @Override
    public void onCreateView()
    {
        super.onCreateView();

        bottomZone = findViewById(R.id.bottom_zone);
        bottomZone.setOnClickListener(this);
    }

    @Override
    public void onClick(@NotNull View v)
    {
        // Both the description and the bottom zone open the game; any other view keeps the base
        // behaviour.
        if (v == mPortBottomDesc || v == bottomZone)
        {
            checkLoadingOrStartHint();
            return;
        }

        super.onClick(v);
    }
}
