package com.huawei.gamebox.service.globe.startupflow.impl;

import android.app.Activity;
import android.view.View;

import com.huawei.appgallery.foundation.tools.activity.ActivityHelper;
import com.huawei.appmarket.framework.startevents.IStartTitleEvent;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolBridge;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.service.globe.analytics.AnalyticsRecordCache;
import com.huawei.appmarket.service.globe.startupflow.impl.TermsFlow;
import com.huawei.appmarket.support.global.homecountry.HomeCountryUtils;
import com.huawei.appmarket.support.storage.SettingDB;

/**
 * 小游戏协议检测流程。<br>
 * 仅在中国国内检测协议。
 *
 */
public class MiniGameTermsFlow extends TermsFlow {
    private static final String TAG = "MiniGameTermsFlow";

    public MiniGameTermsFlow(Activity activity, boolean signedOnStartup) {
        super(activity, signedOnStartup);
    }

    private void doCheckProtocol(boolean isDeviceLogin) {
        // The flow is paused first. Each branch then continues through nextFlowConditionCheck,
        // interrupts in doSigned, or waits on the protocol dialog.
        pause();
        if (checkLocalAndOobeProtocol()) {
            int mode = SettingDB.getInstance().getApplicationServiceMode();
            // 3：试用模式
            if (mode == 3) {
                // In trial mode with the protocol already accepted, doSigned interrupts the flow
                // instead of continuing it.
                doSigned(true, false, isDeviceLogin);
            } else {
                nextFlowConditionCheck(isDeviceLogin);
            }
        } else {
            showProtocolForAll(isDeviceLogin);
        }
    }

    private void doSigned(boolean isAgree, boolean isOOBE, boolean isDeviceLogin) {
        HiAppLog.i("GLOBAL_START_FLOW",
            "MiniGameTermsFlow isAgree =" + isAgree + ", isOOBE =" + isOOBE);
        // Signed-on-startup is set only for an agreement given outside OOBE.
        if (!isOOBE && isAgree) {
            HiAppLog.i("GLOBAL_START_FLOW", getLogTag() + " setSignedOnStartup true.");
            setSignedOnStartup(true);
        }
        configOrientaion();
        // The title is made visible again because showProtocolForAll hides it.
        if (activity != null && activity instanceof IStartTitleEvent) {
            ((IStartTitleEvent) activity).setTitleVisibility(View.VISIBLE);
        }
        if (isAgree) {
            int mode = SettingDB.getInstance().getApplicationServiceMode();
            if (mode == 3) {
                interrupt("interrupt.reason.trial.mode");
            } else {
                nextFlowConditionCheck(isDeviceLogin);
            }
        } else {
            AnalyticsRecordCache.error("203", "CANCEL-PROTOCOL");
            interrupt("interrupt.reason.reject.protocol");
        }
        // 协议状态上报
        if (isAgree) {
            // Reported only on agreement, after the flow has already been continued or
            // interrupted.
            reportProtocolAgreed(ActivityHelper.getCallerPackage(activity));
        }
    }


    @Override
    protected void onCheckAccount(boolean isDeviceLogin) {
        // The protocol is checked only in the China area. Elsewhere the flow goes straight to the
        // condition check.
        if (HomeCountryUtils.isChinaArea()) {
            HiAppLog.d("GLOBAL_START_FLOW", "MiniGameTermsFlowcheckProtocol before check login.");
            doCheckProtocol(isDeviceLogin);
        } else {
            nextFlowConditionCheck(isDeviceLogin);
        }
    }

    private void showProtocolForAll(boolean isDeviceLogin) {
        HiAppLog.d(TAG, "MiniGameTermsFlowshowProtocol before check login");
        if (activity != null && activity instanceof IStartTitleEvent) {
            ((IStartTitleEvent) activity).setTitleVisibility(View.GONE);
        }
        ProtocolComponent component = ProtocolComponent.getComponent();
        ProtocolBridge.ProtocolBridgeHandler handler =
            new ProtocolBridge.ProtocolBridgeHandler() {
                @Override
                public void agreeResult(boolean ok) {
                    doSigned(ok, false, isDeviceLogin);
                }

            };
        // A ThirdApi launch hides its loading dialog and uses showProtocol2. Other activities use
        // showProtocol.
        if (activity instanceof ThirdApiActivity) {
            // 如果采用的ThirdApi启动则先取消页面加载弹窗
            ((ThirdApiActivity) activity).hideLoading();
            component.showProtocol2(activity, handler);
        } else {
            component.showProtocol(activity, handler);
        }
    }

}
