/*
 * Video controller for interactive fun cards, where tapping the portrait bottom description opens
 * the game instead of controlling playback. setCardBean keeps the bean when it is an
 * InteractiveFunItemCardBean, and checkLoadingOrStartHint acts on it. A non-zero nonAdaptType
 * shows the age-restriction toast. Otherwise the card dispatcher or the app detail page opens the
 * game and a click exposure is recorded. onCreateView shrinks the portrait icon to the extra-small
 * card icon size.
 */
package com.huawei.litegames.service.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.gamebox.service.store.video.LiteGameNormalVideoController;
import com.huawei.litegames.service.store.bean.InteractiveFunItemCardBean;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LiteGamesOnlyPlayVideoController extends LiteGameNormalVideoController
{
    /**
     * Set only by setCardBean. It stays null, or keeps the last matching bean, when beans of other
     * types are passed.
     */
    private InteractiveFunItemCardBean itemCardBean;

    public LiteGamesOnlyPlayVideoController(@NotNull Context context)
    {
        super(context);
    }

    public LiteGamesOnlyPlayVideoController(@NotNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LiteGamesOnlyPlayVideoController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Finds the activity behind this controller's context, takes its service type and records a
     * click exposure for the bean under that type.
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
        if (itemCardBean == null)
        {
            AppLogger2.logError("LiteGamesOnlyPlayVideoController", "onClick, bean instanceof BaseCardBean is false.");
            return;
        }

        // Any non-zero adapt type blocks opening and shows the age-restriction toast; no click is
        // recorded on this path.
        if (this.itemCardBean.getNonAdaptType_() != 0)
        {
            ToastManager.makeText(getMContext(), getMContext().getString(R.string.minigame_age_restriction), 1).show();
        }
        else
        {
            if (!(this.itemCardBean instanceof BaseCardBean))
            {
                AppLogger2.logError("LiteGamesOnlyPlayVideoController",
                    "onClick, bean instanceof BaseCardBean is false.");
            }
            else
            {
                // Without a detail id nothing is opened, but the click is still recorded below.
                if (this.itemCardBean.getDetailId_() != null)
                {
                    // The dispatcher gets the first chance. Only when it returns false is the app
                    // detail activity launched, with the bean's detail id as URI and its package
                    // name.
                    if (!CardActionDispatcher.getInstance().dispatchCard(getMContext(), this.itemCardBean))
                    {
                        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
                        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
                        request.setUri(this.itemCardBean.getDetailId_());
                        request.setPkgName(this.itemCardBean.getPackage_());
                        protocol.setRequest(request);
                        LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
                        Launcher2.getInstance().start(getMContext(), launchRequest);
                    }
                }

                // Recorded for every bean whose adapt type is 0, whether or not anything was
                // opened.
                reportCardClick(itemCardBean);
            }
        }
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
        if (cardBean instanceof InteractiveFunItemCardBean)
        {
            this.itemCardBean = (InteractiveFunItemCardBean) cardBean;
        }

        // The background view passed in is never forwarded; the base controller always receives
        // null.
        super.setCardBean(cardBean, null);
    }

    @Override
    public void onCreateView()
    {
        super.onCreateView();

        // Runs after super.onCreateView so mPortIconView exists. Width and height are both set to the xs
        // card icon size.
        ViewGroup.LayoutParams layoutParams = mPortIconView.getLayoutParams();
        layoutParams.height = getMContext().getResources()
            .getDimensionPixelOffset(R.dimen.appgallery_card_icon_size_xs);
        layoutParams.width = getMContext().getResources()
            .getDimensionPixelOffset(R.dimen.appgallery_card_icon_size_xs);

        this.mPortIconView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(@NotNull View v)
    {
        // Taps on the portrait bottom description open the game; all other views keep the base
        // behaviour.
        if (v == mPortBottomDesc)
        {
            checkLoadingOrStartHint();
            return;
        }

        super.onClick(v);
    }
}
