/*
 * Mini-game login flow that stops early when the home-country region flag is unset. Each of the
 * three overridden checks then calls handleNotSupportedCountry and returns instead of running the
 * InstallProcessor step; otherwise it defers to the superclass. That handler may open
 * ServiceZoneNotSupportActivity, from the held activity if there is one or from the application
 * context, and always ends the flow with finishFlow.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.framework.startevents.view.ServiceZoneNotSupportActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 快游戏登录流程
 */
public class MiniGameLoginFlow extends InstallProcessor {

    private static final String GLOBAL_FLOW_TAG = "GLOBAL_START_FLOW";

    /**
     * 构造
     */
    public MiniGameLoginFlow(Activity activity, boolean needAutoInstall) {
        super(activity, needAutoInstall);
    }

    /**
     * 处理不支持国家问题
     */
    private void handleNotSupportedCountry() {
        AppLogger2.logInfo(GLOBAL_FLOW_TAG, "MiniGameLoginFlow minigames onNotSupportCountry.");
        // 跳转国家不支持页面
        if (ActivityUtil.isForegroundOnlyContext(ApplicationWrapper.getInstance().getContext())) {
            if (activity == null) {
                Context context = ApplicationWrapper.getInstance().getContext();
                Intent intent = new Intent(context, ServiceZoneNotSupportActivity.class);
                // Needed because the activity is started from the application context rather than
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ServiceZoneNotSupportActivity.class);
                activity.startActivity(intent);
            }
        }
        finishFlow();
    }

    /**
     * 检查登录开关状态
     */
    @Override
    protected void checkLoginState() {
        // Here and in checkLoginSuccess the early stop needs both an unset region flag and a
        // successful login; checkCountry stops on the flag alone.
        if (!HomeCountryUtils.isRegionFlagSet() && UserSession.getInstance().isLoginSuccessful()) {
            handleNotSupportedCountry();
            return;
        }
        super.checkLoginState();
    }

    /**
     * 检查登录状态
     */
    @Override
    protected void checkLoginSuccess() {
        if (!HomeCountryUtils.isRegionFlagSet() && UserSession.getInstance().isLoginSuccessful()) {
            handleNotSupportedCountry();
            return;
        }
        super.checkLoginSuccess();
    }

    /**
     * 检查国家
     */
    @Override
    protected void checkCountry() {
        if (!HomeCountryUtils.isRegionFlagSet()) {
            handleNotSupportedCountry();
            return;
        }
        super.checkCountry();
    }
}
