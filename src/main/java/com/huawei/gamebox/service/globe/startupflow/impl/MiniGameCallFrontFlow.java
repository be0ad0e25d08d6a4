/*
 * Adapts the call-front startup flow for the mini-game activity. Before the startup request is
 * sent, content restriction is initialized; the superclass request runs only once that finishes.
 * Building the request records the current time and grade data in ContentRestrictProvider. The
 * response then updates child mode only when its timestamp is within seven days of the provider's
 * time. When the service is not supported, the supported country is saved, and the flow either
 * opens ServiceZoneNotSupportActivity and stops (logged-in user) or hands off to a login flow.
 */
package com.huawei.gamebox.service.globe.startupflow.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appmarket.framework.provider.ContentRestrictProvider;
import com.huawei.appmarket.framework.startevents.bean.DistStartupResponse;
import com.huawei.appmarket.framework.startevents.view.ServiceZoneNotSupportActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.globe.startupflow.flowfactory.GlobalFlowHelper;
import com.huawei.appmarket.service.globe.startupflow.impl.CallFrontFlow;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.appmarket.support.account.cache.UserSessionCacheUtil;
import com.huawei.appmarket.support.account.control.ModuleManager;
import com.huawei.gamebox.service.settings.control.RestrictionPreCheckManager;
import com.huawei.litegames.LiteGamesActivity;

/**
 * 小游戏前置流程启动
 *
 */
public class MiniGameCallFrontFlow extends CallFrontFlow {
    private static final String TAG = "MiniGameCallFrontFlow";

    public MiniGameCallFrontFlow(Activity activity, boolean signedOnStartup) {
        super(activity, signedOnStartup);
    }

    @Override
    protected void handleStartupResponseData(RequestBean request, DistStartupResponse response) {
        HiAppLog.d(TAG, "handleStartupResponseData");
        long ts = response.getTs_();
        if (ts <= 0) {
            HiAppLog.d("GLOBAL_START_FLOW", "MiniGameCallFrontFlow ts <= 0");
            // A missing or non-positive server timestamp falls back to the device clock. The next
            // check allows 604800000 ms (7 × 86,400,000); for example, a stored time eight days
            // away fails and lands in the else branch.
            ts = System.currentTimeMillis();
        }

        // 判断时间是否合理（七天以内）
        if (Math.abs(ts -  ContentRestrictProvider.getInstance().getTime()) <= 604800000L) {
            // 本地更新内容限制相关数据
            ContentRestrictProvider.getInstance().saveChildMode(request, response, false);
        } else {
            HiAppLog.w(TAG, "phone time is wrong");
            // Out of range, child mode is not saved on this call; the provider's time is replaced
            // with ts instead.
            ContentRestrictProvider.getInstance().setTime(ts);
        }

    }

    @Override
    public boolean isMainActivity() {
        // Only a LiteGamesActivity host counts as the main activity.
        return activity instanceof LiteGamesActivity;
    }

    @Override
    protected void onNotSupportCountry() {
        HiAppLog.i("GLOBAL_START_FLOW", "MiniGameCallFrontFlowhigame onNotSupportCountry ");
        // Logout needs a context, so the application context stands in when the flow has no
        // activity.
        ModuleManager.excuteStateOfLogout(activity == null ? ApplicationWrapper.getInstance().getContext() : activity);
        if (activity == null) {
            Context context = ApplicationWrapper.getInstance().getContext();
            Intent intent = new Intent(context, ServiceZoneNotSupportActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ServiceZoneNotSupportActivity.class);
            activity.startActivity(intent);
        }
        // The flow stops after the not-supported screen is launched.
        interrupt();
    }

    @Override
    protected void onNotSupportService(RequestBean request, ResponseBean response) {
        HiAppLog.i("GLOBAL_START_FLOW", "MiniGameCallFrontFlow not support service");
        // The default service type is used unless the request is a BaseRequestBean carrying its
        // own.
        int serviceZone = AppStoreType.getDefaultServiceType();
        if (request instanceof BaseRequestBean) {
            serviceZone = ((BaseRequestBean) request).getServiceType_();
        }
        saveSupportCountry(response, serviceZone);
        // A logged-in user is sent to the not-supported path. Otherwise the session is marked
        // logged out and cached, the call-front state is cleared, and control moves to a new login
        // flow.
        if (UserSession.getInstance().isLoginSuccessful()) {
            onNotSupportCountry();
        } else {
            UserSession.getInstance().setLoginSuccessful(false);
            UserSessionCacheUtil.cacheUserInfo(UserSession.getInstance());
            GlobalUtils.setIsCallFront(false, null);
            setNextFlow(GlobalFlowHelper.getInstance().createLoginFlow(activity, isSignedOnStartup()));
            nextFlow(null);
        }
    }

    @Override
    protected void requestStartupData() {
        HiAppLog.d(TAG, "requestStartupData ");
        //初始化内容限制检查
        RestrictionPreCheckManager.initContentRestriction(new RestrictionPreCheckManager.InitCallBack() {
            @Override
            public void initContentRestrictionEnd() {
                // The superclass startup request is sent only after content restriction
                // initialization reports its end.
                MiniGameCallFrontFlow.super.requestStartupData();
            }
        });
    }

    @Override
    protected void setGradeIdAndGradeType(StartupRequest startupRequest, Activity activity) {
        HiAppLog.d(TAG, "setGradeIdAndGradeType");
        // 获取内容限制信息并缓存
        ContentRestrictProvider.getInstance().setTime(System.currentTimeMillis());
        ContentRestrictProvider.getInstance().setGradeIdAndGradeType(startupRequest);
    }
}
