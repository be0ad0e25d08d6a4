/*
 * Login flow for mini games that refuses logged-in users outside the China area. The three
 * continuation points (after GRS success, after authentication and when continuing from cache) all
 * run the same area check. A failing check logs the user out and interrupts the flow, opening
 * ServiceZoneNotSupportActivity only while the app is in the foreground. A passing check continues
 * through the superclass goNextFlowByCache. The change dialog is never shown outside China.
 */
package com.huawei.gamebox.service.globe.startupflow.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.framework.startevents.view.ServiceZoneNotSupportActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.globe.startupflow.impl.LoginFlow;
import com.huawei.appmarket.support.account.control.ModuleManager;
import com.huawei.appmarket.support.global.homecountry.HomeCountryUtils;
import com.huawei.appmarket.support.util.ActivityUtil;

/**
 * 小游戏登录流程。<br>
 * 不支持地区不能登录。
 *
 */
public class MiniGameLoginFlow extends LoginFlow {
    private static final String TAG = "MiniGameTermsFlow";

    public MiniGameLoginFlow(Activity activity, boolean signedOnStartup) {
        super(activity, signedOnStartup);
    }

    /**
     * 不支持地区处理
     */
    private void onNotSupportCountry() {
        HiAppLog.i("GLOBAL_START_FLOW", "MiniGameTermsFlow minigames onNotSupportCountry.");
        ModuleManager.excuteStateOfLogout(activity == null ? ApplicationWrapper.getInstance().getContext() : activity);
        // The not-supported screen is opened only in the foreground, but logout and interrupt
        // happen either way.
        if (ActivityUtil.isRunningForeground(ApplicationWrapper.getInstance().getContext())) {
            if (activity == null) {
                Context context = ApplicationWrapper.getInstance().getContext();
                Intent intent = new Intent(context, ServiceZoneNotSupportActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ServiceZoneNotSupportActivity.class);
                activity.startActivity(intent);
            }
        }
        // Interrupting here means no later login step runs.
        interrupt();
    }

    @Override
    protected void afterGrsGetSuccess() {
        // GRS成功，直接进入下一个流程
        goNextAfterAuthSucc();
    }

    @Override
    protected void goNextAfterAuthSucc() {
        // 海外无法登陆
        if (!HomeCountryUtils.isChinaArea() && UserSession.getInstance().isLoginSuccessful()) {
            onNotSupportCountry();
        } else {
            // Both this path and goNextFlowByCache end in the superclass goNextFlowByCache, so
            // after authentication the flow continues exactly as it would from cache.
            super.goNextFlowByCache();
        }
    }

    @Override
    protected void goNextFlowByCache() {
        // 海外无法登陆
        if (!HomeCountryUtils.isChinaArea() && UserSession.getInstance().isLoginSuccessful()) {
            onNotSupportCountry();
        } else {
            // Only the combination of outside China and logged in is blocked; a user who is not
            // logged in continues normally.
            super.goNextFlowByCache();
        }
    }

    @Override
    protected void showChangDlg() {
        if (!HomeCountryUtils.isChinaArea()) {
            // Outside China, the not-supported path replaces the dialog whether or not the user is
            // logged in.
            onNotSupportCountry();
        } else {
            super.showChangDlg();
        }
    }
}
