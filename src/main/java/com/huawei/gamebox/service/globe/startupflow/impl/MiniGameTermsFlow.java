/*
 * Terms-checking startup step for mini games. The protocol is checked only when the region flag is
 * set; otherwise the flow goes straight to the next-step condition check. If the local and OOBE
 * protocol check passes, the flow continues, except in service mode 3, which is routed through
 * doSigned as an agreement. If the check fails, the protocol UI is shown and its answer goes to
 * doSigned. doSigned restores orientation and title, then continues or interrupts, and records the
 * agreement when the user agreed.
 */
package com.huawei.gamebox.service.globe.startupflow.impl;

import android.app.Activity;
import android.view.View;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolBridge;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.framework.widget.ILoadingTitleControl;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.service.globe.analytics.AnalyticsRecordCache;
import com.huawei.appmarket.support.storage.SettingDB;
import com.tortetia.litegames.CallerPackageHelper;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.TermsFlowTask;

/**
 * 小游戏协议检测流程。<br>
 * 仅在中国国内检测协议。
 *
 */
public class MiniGameTermsFlow extends TermsFlowTask {
    private static final String TAG = "MiniGameTermsFlow";

    public MiniGameTermsFlow(Activity activity, boolean signedOnStartup) {
        super(activity, signedOnStartup);
    }

    private void doCheckProtocol() {
        // The flow is paused before branching because the protocol UI answers asynchronously; each
        // branch later resumes it through nextFlowConditionCheck or an interrupt.
        pauseFlow();
        if (checkLocalAndOobeProtocol()) {
            int mode = SettingDB.getInstance().getApplicationServiceMode();
            // 3：试用模式
            if (mode == 3) {
                // In trial mode a passing check still goes through doSigned, which marks sign as
                // required and then interrupts with the trial-mode reason.
                doSigned(true, false);
            } else {
                nextFlowConditionCheck();
            }
        } else {
            showProtocolForAll();
        }
    }

    private void doSigned(boolean isAgree, boolean isOOBE) {
        HiAppLog.i("GLOBAL_START_FLOW",
            "MiniGameTermsFlow isAgree =" + isAgree + ", isOOBE =" + isOOBE);
        if (!isOOBE && isAgree) {
            HiAppLog.i("GLOBAL_START_FLOW", getFlowName() + " setSignedOnStartup true.");
            // Sign is required only for a non-OOBE agreement; a rejection leaves the sign flag
            // unchanged.
            setSignRequired(true);
        }
        applyOrientation();
        // Undoes the title hiding done in showProtocolForAll.
        if (activity != null && activity instanceof ILoadingTitleControl) {
            ((ILoadingTitleControl) activity).setTitleVisibility(View.VISIBLE);
        }
        if (isAgree) {
            int mode = SettingDB.getInstance().getApplicationServiceMode();
            if (mode == 3) {
                // Even after agreement, mode 3 stops the flow rather than continuing.
                interruptWithReason("interrupt.reason.trial.mode");
            } else {
                nextFlowConditionCheck();
            }
        } else {
            AnalyticsRecordCache.error("203", "CANCEL-PROTOCOL");
            // A rejection is recorded as an analytics error before the flow is interrupted.
            interruptWithReason("interrupt.reason.reject.protocol");
        }
        // 协议状态上报
        if (isAgree) {
            // The agreement is saved after the flow has been continued or interrupted, and is
            // attributed to the calling package of the activity.
            saveAgreement(CallerPackageHelper.getCallingPackageName(activity));
        }
    }

    @Override
    protected Void process(Void input) {
        if (HomeCountryUtils.isRegionFlagSet()) {
            HiAppLog.d("GLOBAL_START_FLOW", "MiniGameTermsFlowcheckProtocol before check login.");
            doCheckProtocol();
        } else {
            nextFlowConditionCheck();
        }
        return null;
    }

    private void showProtocolForAll() {
        HiAppLog.d(TAG, "MiniGameTermsFlowshowProtocol before check login");
        // The loading title is hidden while the protocol is on screen.
        if (activity != null && activity instanceof ILoadingTitleControl) {
            ((ILoadingTitleControl) activity).setTitleVisibility(View.GONE);
        }
        ProtocolComponent component = ProtocolComponent.getComponent();
        ProtocolBridge.ProtocolBridgeHandler handler =
            new ProtocolBridge.ProtocolBridgeHandler() {
                @Override
                public void agreeResult(boolean ok) {
                    doSigned(ok, false);
                }

            };
        if (activity instanceof ThirdApiActivity) {
            // 如果采用的ThirdApi启动则先取消页面加载弹窗
            ((ThirdApiActivity) activity).hideLoading();
            component.showProtocol2(activity, handler);
        } else {
            component.showProtocol(activity, handler);
        }
    }

    @Override
    protected String getFlowName() {
        // The name comes from TAG, so the sign-required log line in doSigned prints it.
        return TAG;
    }

}
