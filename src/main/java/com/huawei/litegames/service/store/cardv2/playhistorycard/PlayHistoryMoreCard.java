/*
 * Shows a "more" button at the end of the play-history list that opens the recent-records page. A
 * click builds a BaseDistCardBean from the card's raw JSON and launches
 * "recentrecordlist.activity" with the bean's name as title and its detailId as URI. It then
 * records a click exposure and a click report under the current service type. In age-adapter mode,
 * setData also stretches the card to its parent's height after layout.
 */
package com.huawei.litegames.service.store.cardv2.playhistorycard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;
import com.tortetia.litegames.R;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardBeanUtils;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.tortetia.litegames.ExposureManager2;

public class PlayHistoryMoreCard extends FLCard<CardData> {

    /**
     * Assigned in build and used by setClickAction without a null check, so build must run first.
     */
    private View moreButton;

    @Override
    protected View build(FLContext flContext, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.minigame_play_history_more_card, viewGroup, false);
        moreButton = itemView.findViewById(R.id.play_history_more);
        return itemView;
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        moreButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Falls back to the clicked view's context when the framework context is null.
                Context context = flContext != null ? flContext.getContext() : v.getContext();
                openRecentRecords(context);
            }
        });
    }

    @Override
    protected void setData(FLContext flContext, FLCardDataGroup nodeGroup, CardData cardData) {
        // Only age-adapter mode resizes the card; otherwise its inflated height is kept.
        if (moreButton != null
                && FontScaleUtils.isAgeAdapterMode(flContext.getContext())) {
            // Posted so it runs after layout, once the parent's height has been measured.
            moreButton.post(this::centerIcon);
        }
    }

    private void centerIcon() {
        if (getRootView() == null) {
            return;
        }
        ViewParent parentView = getRootView().getParent();
        if (parentView instanceof View) {
            ViewGroup.LayoutParams layoutParams = this.getRootView().getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            int height = ((View) parentView).getHeight();
            if (height < 0) {
                return;
            }
            // The card takes the parent's current height; the same params object is reassigned so
            // the change is laid out.
            layoutParams.height = height;
            this.getRootView().setLayoutParams(layoutParams);
        } else {
            AppLogger2.logInfo("PlayHistoryMoreCard", "Failed to center the icon.");
        }
    }

    private void openRecentRecords(Context context) {
        // With no card data the bean is empty, so the title and URI are read from a blank bean.
        BaseDistCardBean baseDistCardBean = buildRecordBean();

        MyAppListProtocol protocol = new MyAppListProtocol();
        MyAppListProtocol.Request request = new MyAppListProtocol.Request();
        request.setTitle(baseDistCardBean.getName_());
        request.setUri(baseDistCardBean.getDetailId_());
        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("recentrecordlist.activity", protocol);

        Launcher2.getInstance().start(context, launchRequest);
        // The service type comes from the Activity found for the context. It is used for both the
        // exposure and the report, the latter as a string.
        int serviceType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context));
        ExposureManager2.getInstance().addClickExposure(serviceType, baseDistCardBean);
        CardReportData report = new CardReportData.Builder(baseDistCardBean).
                serviceType("" + serviceType)
                .build();
        CardReportClickHelper.onCardClicked(context, report);
    }

    /**
     * Returns a new empty bean when there is no card data or raw JSON. Otherwise it starts from
     * CardBeanUtils' bean or a new one, then sets detailId from the raw JSON and ctype 3.
     */
    private BaseDistCardBean buildRecordBean() {
        CardBean cardBean;
        CardData cardData = getData();
        if(cardData == null) {
            return new BaseDistCardBean();
        }
        JsonObj mutableJsonMap = cardData.getData();
        if (mutableJsonMap == null) {
            return new BaseDistCardBean();
        }
        String detailId = mutableJsonMap.optString("detailId");
        CardBean ofBean = CardBeanUtils.getCardBean(cardData, BaseDistCardBean.class);
        if (ofBean instanceof BaseDistCardBean) {
            cardBean = (BaseDistCardBean) ofBean;
        } else {
            cardBean = new BaseDistCardBean();
        }
        // Both branches above assign a BaseDistCardBean, so this cast holds.
        BaseDistCardBean distCardBean = (BaseDistCardBean) cardBean;
        distCardBean.setDetailId_(detailId);
        distCardBean.setCtype_(3);
        return distCardBean;
    }
}
