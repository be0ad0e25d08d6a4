/*
 * Shows an agreement upgrade or sign screen through a UI module and reports the user's choice back
 * to a sign callback. Each show method registers this task as a dialog observer under its own key
 * and returns early if the task is already showing a protocol. Otherwise it picks a context,
 * passes the key as the dialog id and starts the screen. A result whose dialog id matches the key
 * unregisters the observer and is forwarded to the callback.
 */
package com.huawei.appgallery.agreementimpl.impl.service;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.api.ui.IUpgradeActivityProtocol;
import com.huawei.appgallery.agreementimpl.impl.AgreementManager;
import com.huawei.appgallery.agreementimpl.impl.protocol.observer.ProtocolDialogObserver;
import com.huawei.appgallery.agreementimpl.impl.protocol.observer.ProtocolTrigger;
import com.huawei.appgallery.agreementimpl.ui.AbsBaseProtocolActivity;
import com.huawei.appgallery.basement.utils.HmfUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

public class CheckNewAgreementShowTask implements ProtocolDialogObserver {

    private static final String TAG = "CheckNewAgreementShowTask";

    private IAgreementUserSignCallback callback;
    /**
     * Computed once from this instance. It serves both as the observer registration key and as the
     * dialog id given to the launched screen, so results can be matched back here.
     */
    private String observerKey;

    public CheckNewAgreementShowTask(IAgreementUserSignCallback callback) {
        observerKey = ProtocolTrigger.getObserverKey(this);
        this.callback = callback;
    }

    @Override
    public void onDialogResult(@Nullable String dialogId, int action, boolean result) {
        AgreementLog.LOG.i(TAG, "onDialogResult,  dialogId = " + dialogId + " observerKey = " + observerKey + " action = " + action + " result = " + result);
        // Results with a null, empty or foreign dialog id are ignored, and the observer stays
        // registered for its own result.
        if (StringUtils.isEmpty(dialogId) || !dialogId.equals(observerKey)){
            return;
        }
        // Unregistering before firing the callback stops this task from receiving further results
        // after its own one has arrived.
        ProtocolTrigger.getInstance().unregisterObserver(observerKey);
        AgreementLog.LOG.i(TAG, "onDialogResult, action: " + action + ", result: " + result);
        AgreementLog.LOG.i(TAG, "onDialogResult, fire signCallback: " + result);
        // With a null callback the result is still consumed and the observer is still removed.
        if (null != callback) {
            callback.onCheckResult(result);
        }
    }

    public void showShowUpgrade(@NonNull Activity context) {
        // Registration happens before the early return, so the observer stays registered even when
        // no new screen is launched.
        ProtocolTrigger.getInstance().registerObserver(observerKey, this);
        if (AbsBaseProtocolActivity.isTaskShowingProtocol(context)) {
            return;
        }

        Context toShowContext = context;
        // If the activity is unusable, the screen starts from the application context, but the
        // view type below is still read from the original activity.
        if (ActivityUtil.isActivityUnavailable(context)) {
            toShowContext = ApplicationWrapper.getInstance().getContext();
        }
        AgreementLog.LOG.i(TAG, "showShowUpgrade, context = " + toShowContext);
        UIModule module = HmfUtils.createUIModule("Agreement", "AgreementUpgradeActivity");
        IUpgradeActivityProtocol protocol = (IUpgradeActivityProtocol) module.createProtocol();
        protocol.setViewType(AgreementManager.getViewType(context));
        protocol.setDialogId(observerKey);
        Launcher.getLauncher().startActivity(toShowContext, module);
    }

    public void showSignAgreement(@NonNull Activity context) {
        ProtocolTrigger.getInstance().registerObserver(observerKey, this);
        if (AbsBaseProtocolActivity.isTaskShowingProtocol(context)) {
            return;
        }

        Context toShowContext = context;
        if (ActivityUtil.isActivityUnavailable(context)) {
            toShowContext = ApplicationWrapper.getInstance().getContext();
        }

        AgreementLog.LOG.i(TAG, "showSignAgreement, context = " + toShowContext);

        UIModule module = HmfUtils.createUIModule("Agreement", "AgreementSignActivity");
        ITermsActivityProtocol protocol = (ITermsActivityProtocol) module.createProtocol();
        protocol.setViewType(AgreementManager.getViewType(context));
        protocol.setDialogId(observerKey);
        // Unlike the upgrade screen, the terms screen is also marked as signing for the user.
        protocol.setSignForUser(true);
        Launcher.getLauncher().startActivity(toShowContext, module);
    }
}
