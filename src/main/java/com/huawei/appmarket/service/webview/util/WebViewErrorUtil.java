/*
 * Wires the buttons of a web page error view. The settings button opens the system wireless
 * settings. An optional network-diagnosis button is hidden when the diagnosis helper reports it is
 * not needed, and otherwise launches that helper. A separate call adapts the settings button's
 * width to the activity.
 */
package com.huawei.appmarket.service.webview.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.UiHelper;
import com.huawei.appmarket.support.net.INetDiagnoseHelper;
import com.tortetia.litegames.NetConfigUtils;

public class WebViewErrorUtil {
    private static final String TAG = "WebViewErrorUtil";

    /**
     * 设置网络访问错误页面点击
     *
     * @param parentView 根View
     * @param context 上下文
     */
    public static void setNetworkClick(View parentView, final Context context) {
        // parentView must contain R.id.setting, because the listener is attached to it directly.
        final View settingButton = parentView.findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is captured when the listener is set, so a null context is reported
                // only when the button is pressed.
                if (context == null) {
                    HiAppLog.e(TAG, "webErrorGlobalView onSetting, context is null");
                    return;
                }
                NetConfigUtils.openWirelessSettings(context);
            }
        });

        View netDiagnoseButton = parentView.findViewById(R.id.go_to_net_diagnose);
        if (netDiagnoseButton != null) {
            // The helper is looked up through InterfaceBusManager, and a hidden button still gets
            // its click listener.
            if (!InterfaceBusManager.callMethod(INetDiagnoseHelper.class).isNeedNetDiagnose()) {
                // 不需要网络体检时隐藏“进入网络体检”按钮
                netDiagnoseButton.setVisibility(View.GONE);
            }
            netDiagnoseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InterfaceBusManager.callMethod(INetDiagnoseHelper.class).launchNetDiagnose(context);
                }
            });
        }
    }

    /**
     * 调整设置按钮的宽度
     *
     * @param context 上下文
     * @param parentView 根View
     */
    public static void setViewMargin(Activity context, View parentView) {
        final View settingButton = parentView.findViewById(R.id.setting);
        // This method also requires R.id.setting inside parentView.
        UiHelper.setAdaptiveWidth(context, settingButton);
    }
}
