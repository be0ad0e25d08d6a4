/*
 * Shows the agreement upgrade or sign screen and turns its outcome into one DialogResult call.
 * Each show method registers the task in ObserverRegistry2 under observerKey, passes that key as
 * the screen's dialog id and starts the activity. When a result arrives, onDialogResult compares
 * its id with the key, unregisters the task and forwards the boolean result.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.api.ui.IUpgradeActivityProtocol;
import com.huawei.appgallery.agreementimpl.ui.AbsBaseProtocolActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

public class AgreementCheckTask implements DialogResultListener {
    /**
     * Key derived from this instance; it is the only dialog id that onDialogResult accepts.
     */
    private String observerKey = ObserverRegistry2.generateKey(this);
    private DialogResult signCallback;

    public AgreementCheckTask(DialogResult dialogResult) {
        this.signCallback = dialogResult;
    }

    @Override
    public void onDialogResult(@Nullable String dialogId, int action, boolean result) {
        ModuleLogger log = AgreementType.INSTANCE;
        log.i("CheckNewAgreementShowTask", "onDialogResult,  dialogId = " + dialogId + " observerKey = " + this.observerKey + " action = " + action + " result = " + result);
        // Null, empty or foreign ids are ignored and leave the registration in place.
        if (!TextUtils.isEmpty(dialogId) && dialogId.equals(this.observerKey)) {
            // Unregistering before the callback fires means that a callback which shows a dialog
            // again registers afresh and stays registered.
            ObserverRegistry2.getInstance().unregister(this.observerKey);
            log.i("CheckNewAgreementShowTask", "onDialogResult, action: " + action + ", result: " + result);
            log.i("CheckNewAgreementShowTask", "onDialogResult, fire signCallback: " + result);
            DialogResult dialogResult = this.signCallback;
            if (dialogResult != null) {
                dialogResult.onResult(result);
            }
        }
    }

    public void showUpgradeDialog(@NonNull Activity activity) {
        // Registration happens before the o3 check, so when o3 returns true no screen is started
        // and the task stays registered until a matching result arrives.
        ObserverRegistry2.getInstance().register(this.observerKey, this);
        if (!AbsBaseProtocolActivity.o3(activity)) {
            Context context = activity;
            // When the activity is unavailable, the screen is started from the context returned by
            // ApplicationWrapper.c().a() instead.
            if (ActivityUtil.isActivityUnavailable(activity)) {
                context = ApplicationWrapper.c().a();
            }
            AgreementType.INSTANCE.i("CheckNewAgreementShowTask", "showShowUpgrade, context = " + context);
            UIModule createUiModule = ModuleLoader3.createUiModule("Agreement", "AgreementUpgradeActivity");
            IUpgradeActivityProtocol iUpgradeActivityProtocol = (IUpgradeActivityProtocol) createUiModule.createProtocol();
            iUpgradeActivityProtocol.setViewType(AgreementManager2.getViewType(activity));
            iUpgradeActivityProtocol.setDialogId(this.observerKey);
            Launcher.getLauncher().startActivity(context, createUiModule);
        }
    }

    public void showSignAgreement(@NonNull Activity activity) {
        ObserverRegistry2.getInstance().register(this.observerKey, this);
        if (!AbsBaseProtocolActivity.o3(activity)) {
            Context context = activity;
            if (ActivityUtil.isActivityUnavailable(activity)) {
                context = ApplicationWrapper.c().a();
            }
            AgreementType.INSTANCE.i("CheckNewAgreementShowTask", "showSignAgreement, context = " + context);
            UIModule createUiModule = ModuleLoader3.createUiModule("Agreement", "AgreementSignActivity");
            ITermsActivityProtocol iTermsActivityProtocol = (ITermsActivityProtocol) createUiModule.createProtocol();
            iTermsActivityProtocol.setViewType(AgreementManager2.getViewType(activity));
            iTermsActivityProtocol.setDialogId(this.observerKey);
            // Unlike the upgrade screen, the sign screen is also flagged with
            // setSignForUser(true).
            iTermsActivityProtocol.setSignForUser(true);
            Launcher.getLauncher().startActivity(context, createUiModule);
        }
    }
}
