/*
 * Startup flow built on StartupFlow2 that holds the startup request until content restriction init
 * finishes, stamps and fills the request with restriction data, and passes the response to
 * ContentRestrictProvider only when its timestamp is close to the last stored time. When the
 * service zone is not supported, a signed-in user is sent to the not-supported screen, while
 * otherwise the session is marked logged out and control moves to the launch helper flow.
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
import com.huawei.gamebox.service.settings.control.RestrictionPreCheckManager;
import com.huawei.litegames.LiteGamesActivity;

public class LiteGamesStartFlow extends StartupFlow2 {

    public LiteGamesStartFlow(Activity activity, boolean signRequired) {
        super(activity, signRequired);
    }

    @Override
    protected void onBeforeDispatch(RequestBean request, DistStartupResponse resp) {
        AppLogger2.logVerbose("MiniGameCallFrontFlow", "handleStartupResponseData");
        // A server timestamp of zero or less falls back to the device clock, so the comparison
        // below always has a time to use.
        long currentTime = resp.getTs_();
        if (currentTime <= 0) {
            AppLogger2.logVerbose("GLOBAL_START_FLOW", "MiniGameCallFrontFlow ts <= 0");
            currentTime = System.currentTimeMillis();
        }

        // Accept the cached data only if the device clock is within a week of the last known time
        if (Math.abs(currentTime - ContentRestrictProvider.getInstance().getLastUpdateTime()) <= 604800000L) {
            ContentRestrictProvider.getInstance().onStartupResponse(request, resp, false);
        } else {
            AppLogger2.logWarning("MiniGameCallFrontFlow", "phone time is wrong");
            // The response is not applied here; only the stored time is reset, so the next
            // response is measured against currentTime. Example: 604800000 ms is 7 days, so a gap
            // of 8 days lands in this branch.
            ContentRestrictProvider.getInstance().setLastUpdateTime(currentTime);
        }
    }

    @Override
    public boolean isFirstLaunch() {
        // Only a LiteGamesActivity host counts as a first launch.
        return activity instanceof LiteGamesActivity;
    }

    @Override
    protected void onNonServiceZone(RequestBean request, ResponseBean output) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "MiniGameCallFrontFlow not support service");
        // The service type starts as the HiSpaceConfig code and is replaced by the request's own
        // value when the request is a BaseRequestBean.
        int serviceType = HiSpaceConfig.getCode();
        if (request instanceof BaseRequestBean) {
            serviceType = ((BaseRequestBean)request).getServiceType_();
        }

        StartupFlow2.handleCountryList(output, serviceType);
        // Signed-in users get the not-supported screen; otherwise login is set to unsuccessful,
        // the session cached, country info set with false and null, and the launch helper flow
        // dispatched with a null payload.
        if (UserSession.getInstance().isLoginSuccessful()) {
            this.onNotSupportCountry();
        } else {
            UserSession.getInstance().setLoginSuccessful(false);
            UserSessionCacheUtil.cacheUserSession(UserSession.getInstance());
            com.huawei.appmarket.service.globe.util.GlobalUtils.setCountryInfo(false, null);
            this.setNextFlow(StartupFlowManager.getInstance().getLaunchHelper(this.activity, this.isSignRequired()));
            this.dispatchNext(null);
        }
    }

    @Override
    protected void requestStartupData() {
        AppLogger2.logVerbose("MiniGameCallFrontFlow", "requestStartupData ");
        // The startup request is sent only once restriction init calls initContentRestrictionEnd.
        // If the callback never fires, no request is made.
        RestrictionPreCheckManager.initContentRestriction(new RestrictionPreCheckManager.InitCallBack() {
            @Override
            public void initContentRestrictionEnd() {
                // The qualified super call is needed inside the anonymous class to reach the base
                // method that sends the request.
                LiteGamesStartFlow.super.requestStartupData();
            }
        });
    }

    @Override
    protected void onStartupRequestCreated(StartupRequest req, Activity act) {
        AppLogger2.logVerbose("MiniGameCallFrontFlow", "setGradeIdAndGradeType");
        // Storing the request time first lets onBeforeDispatch compare the response timestamp
        // against it.
        ContentRestrictProvider.getInstance().setLastUpdateTime(System.currentTimeMillis());
        ContentRestrictProvider.getInstance().fillStartupRequest(req);
    }

    protected void onNotSupportCountry() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "MiniGameCallFrontFlowhigame onNotSupportCountry ");
        Intent jumpIntent;
        // With no activity the application context starts the screen, which on Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (this.activity == null) {
            Context context = ApplicationWrapper.getInstance().getContext();
            jumpIntent = new Intent(context, ServiceZoneNotSupportActivity.class);
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jumpIntent);
        } else {
            jumpIntent = new Intent(this.activity, ServiceZoneNotSupportActivity.class);
            this.activity.startActivity(jumpIntent);
        }

        interrupt2();
    }
}
