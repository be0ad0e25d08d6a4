/*
 * Startup flow for the mini game app, built on StartupFlow. Before the startup request it waits
 * for start events, records the request time and fills grade info. On the response it checks the
 * server timestamp against that time before passing the response on. For an unsupported service
 * zone it either shows a blocking screen to a logged-in user or clears login state and moves on.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appmarket.framework.startevents.bean.DistStartupResponse;
import com.huawei.appmarket.framework.startevents.view.ServiceZoneNotSupportActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.globe.util.GlobeStateUtils;
import com.huawei.litegames.LiteGamesActivity;

/**
 * MiniGame startup flow
 *
 */
public class MiniGameStartupFlow extends StartupFlow {

    public MiniGameStartupFlow(Activity activity, boolean isSignedOnStartup) {
        super(activity, isSignedOnStartup);
    }

    @Override
    protected void onDistStartupResponse(RequestBean requestBean, DistStartupResponse response) {
        Logger2.debug("MiniGameCallFrontFlow", "handleStartupResponseData");
        long startJsDataTime = response.getTs_();
        if (startJsDataTime <= 0) {
            Logger2.debug("GLOBAL_START_FLOW", "MiniGameCallFrontFlow ts <= 0");
            startJsDataTime = System.currentTimeMillis();
        }
        // the server time may differ from the request time by at most seven days
        if (Math.abs(startJsDataTime - ContentRestrictProvider.getInstance().getRequestTime()) <= 604800000L) {
            ContentRestrictProvider.getInstance().handleStartupResponse(requestBean, response, false);
        } else {
            Logger2.warn("MiniGameCallFrontFlow", "phone time is wrong");
            ContentRestrictProvider.getInstance().setRequestTime(startJsDataTime);
        }
    }

    @Override
    public boolean isFirstLaunch() {
        return this.activity instanceof LiteGamesActivity;
    }

    @Override
    protected void onNonServiceZoneResponse(RequestBean requestBean, ResponseBean responseBean) {
        Logger2.info("GLOBAL_START_FLOW", "MiniGameCallFrontFlow not support service");
        int currentServiceType = ServiceTypeUtils.getServiceType();
        // Country info uses the service type the request was sent with when it is a
        // BaseRequestBean, else the current one.
        StartupFlow.handleCountryInfo(responseBean, requestBean instanceof BaseRequestBean
                ? ((BaseRequestBean) requestBean).getServiceType_() : currentServiceType);
        // 账号是登录状态 需要跳转到地区拦截页面
        UserSession userSession = UserSession.getInstance();
        if (userSession.isLoginSuccessful()) {
            showServiceZoneNotSupported();
        } else {
            userSession.setLoginSuccessful(false);
            UserSessionCache.cacheUserSession(UserSession.getInstance());
            GlobeStateUtils.notifyLoginChanged(false, null);
            // The next intent must be set before onFlowResult(null) ends this step.
            Intent i = StartupFlowManager.getInstance().createStartIntent(activity, isSignedOnStartup());
            setNextIntent(i);
            onFlowResult(null);
        }
    }

    /**
     * send startup request
     */
    @Override
    protected void requestStartup() {
        Logger2.debug("MiniGameCallFrontFlow", "requestStartupData ");
        StartEventDispatcher.runAfterStartEvents(new StartEventDispatcher.StartEventCallback() {
            @Override
            public void onComplete() {
                // The qualified super call sends the base request only after start events finish;
                // calling requestStartup on this would re-enter this override.
                MiniGameStartupFlow.super.requestStartup();
            }
        });
    }

    @Override
    protected void onPrepareStartupRequest(StartupRequest request, Activity activity) {
        Logger2.debug("MiniGameCallFrontFlow", "setGradeIdAndGradeType");
        ContentRestrictProvider.getInstance().setRequestTime(System.currentTimeMillis());
        ContentRestrictProvider.getInstance().fillGradeInfo(request);
    }

    protected void showServiceZoneNotSupported() {
        Logger2.info("GLOBAL_START_FLOW", "MiniGameCallFrontFlowhigame onNotSupportCountry ");
        if (activity == null) {
            Context context = ApplicationWrapper.getInstance().getContext();
            Intent intent = new Intent(context, ServiceZoneNotSupportActivity.class);
            // Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(268435456);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ServiceZoneNotSupportActivity.class);
            activity.startActivity(intent);
        }
        finishFlow();
    }

}
