/*
 * Decides whether the startup agreement check should run, and reports the outcome through an
 * AgreementChecker.ICheckResult. In the China area, the check is skipped when the terms flow's
 * local and OOBE protocol check returns false. It is also skipped when no GRS processor is
 * registered. Otherwise GRS is asked for the present country area, and the answer is handled on
 * the main queue: on success the online terms are checked, and on failure a quit dialog is shown.
 * A result reaches checkResult either from the checkOnLineTerm lambda as (agreedResult, true) or
 * from onSign as (true, false).
 */
package com.huawei.gamebox.service.globe.startupflow.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.globe.startupflow.flowfactory.GlobalFlowHelper;
import com.huawei.appmarket.service.globe.startupflow.impl.AgreementChecker;
import com.huawei.appmarket.support.global.grs.GrsRegister;
import com.huawei.appmarket.support.global.grs.IGrsProcesser;
import com.huawei.appmarket.support.global.grs.IGrsResultV2;
import com.huawei.appmarket.support.global.homecountry.HomeCountryUtils;
import com.huawei.fastapp.R;

/**
 * 小游戏{@link AgreementChecker}。
 *
 */
public class MiniGameAgreementChecker extends AgreementChecker {

    /**
     * 协议检测回调
     */
    private static class AgreementCheckCallback implements IAgreementCheckCallback {

        /**
         * 检测结果处理对象
         */
        private AgreementChecker.ICheckResult checkResult;

        /**
         * Keeps the caller's result handler so that a signed outcome reported through this
         * callback reaches the same ICheckResult the checker was given.
         */
        AgreementCheckCallback(@NonNull AgreementChecker.ICheckResult result) {
            this.checkResult = result;
        }

        @Override
        public void onNotSign(Activity activity) {
            HiAppLog.i("AgreementCheckFlow", "checkProtocol onNotSign");
        }

        @Override
        public void onError(Activity activity) {
            HiAppLog.i("AgreementCheckFlow", "checkProtocol checkOnLineTerm");
        }

        @Override
        public void onUpgrade(Activity activity) {
            HiAppLog.i("AgreementCheckFlow", "checkProtocol onUpgrade");
        }

        @Override
        public void onSign(Activity activity) {
            // Only the signed case reports a result from this callback, with the second flag
            // false; the other three callbacks only log.
            this.checkResult.onCheckResult(true, false);
        }
    }

    public MiniGameAgreementChecker(Activity activity) {
        super(activity);
    }

    @Override
    public void checkAgreementIfNeeded(@NonNull final AgreementChecker.ICheckResult checkResult) {
        // Both conditions must hold to skip: outside the China area, this branch never skips and
        // the GRS lookup always runs.
        if (HomeCountryUtils.isChinaArea() && !GlobalFlowHelper.getInstance()
            .createTermsFlow(activity, false).checkLocalAndOobeProtocol()) {
            checkResult.onSkipCheck();
            return;
        }

        IGrsProcesser grsProcesser = GrsRegister.getProcesser();
        if (grsProcesser == null) {
            HiAppLog.e("AgreementCheckFlow", "grsProcessor == null");
            checkResult.onSkipCheck();
            return;
        }

        // The GRS answer arrives in a callback, so this method returns before any result is
        // delivered.
        grsProcesser.getPresentCountryArea(new IGrsResultV2() {
            @Override
            public void onFailed(int resultCode) {
                // Posted to the main queue because the dialog touches the UI and the callback
                // thread is not guaranteed to be the main one.
                DispatchQueue.MAIN.async(() -> MiniGameAgreementChecker.this.showQuitDlg(checkResult));
            }

            @Override
            public void onSuccess(int resultCode) {
                DispatchQueue.MAIN.async(() -> MiniGameAgreementChecker.this.checkProtocol(checkResult));
            }
        });
    }

    /**
     * 检测协议
     */
    private void checkProtocol(@NonNull AgreementChecker.ICheckResult checkResult) {
        // Two paths can report here: the lambda passes the online-check result with the second
        // flag true, and AgreementCheckCallback.onSign passes (true, false).
        ProtocolComponent.getComponent().checkOnLineTerm(activity, new AgreementCheckCallback(checkResult),
            (agreedResult) -> {
                HiAppLog.i("AgreementCheckFlow", "checkProtocol onCheckResult = " + agreedResult);
                checkResult.onCheckResult(agreedResult, true);
            });
    }

    /**
     * 显示退出确认框
     */
    private void showQuitDlg(AgreementChecker.ICheckResult checkResult) {
        // The negative button is hidden and the dialog cannot be cancelled, so the positive button
        // is the only way out.
        new DialogActivity.Builder(activity, "showQuitDlg")
            .setMessage(activity.getString(com.tortetia.litegames.R.string.appcommon_agreement_unkonwn_country))
            .setBtnVisible(DialogInterface.BUTTON_NEGATIVE, View.GONE)
            .setButtonListener((dialog, builder, which) -> {
                // Pressing the positive button reports a failed check (false, true) to the
                // handler.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    checkResult.onCheckResult(false, true);
                }
            })
            .setBtnText(DialogInterface.BUTTON_POSITIVE, R.string.exit_confirm)
            .setCancelable(false)
            .showDialog();
    }
}
