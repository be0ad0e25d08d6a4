/*
 * Handles the return from login for the lottery flow by starting the market home activity through
 * Launcher2, then opening SortitionRotateAcitivity on top and finishing the calling host.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.service.sortition.SortitionRotateAcitivity;

public class SortitionLauncher {

    private static void startMarketHome(Context context) {
        if (context == null) {
            return;
        }
        LaunchRequest launchRequest = new LaunchRequest(
                "market.activity", null);
        Intent intent = launchRequest.createIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Launcher2.getInstance().start(context, launchRequest);
    }

    /**
     * 登录返回处理
     *
     * @param activityHost activity对象
     */
    public static void onLoginResult(ExternalActionRegistry.ActivityHost activityHost) {
        if (activityHost == null) {
            AppLogger2.logWarning("DrawCardShowHelper", "login result, callBack == null");
            return;
        }
        // 启动首页 并跳转Lottery相关页面
        startMarketHome(activityHost.getActivity());
        // The home request is issued before the rotate activity so that the rotate screen is
        // started last, and the host is finished only after both launches.
        Intent intent = new Intent(activityHost.getActivity(), SortitionRotateAcitivity.class);
        activityHost.getActivity().startActivity(intent);
        activityHost.finish();
    }
}
