/*
 * Shows an agreement upgrade page or sign page and reports the user's decision to a SignCallback.
 * Each show method first registers this task with ProtocolTrigger under its own key, then launches
 * the page with that key as its dialog id. The page's result comes back through onStatus, which
 * acts only when the reported id matches the key: it unregisters the observer and passes the
 * boolean result on. Registration happens before the already-showing check, so the observer stays
 * registered even when no page is launched.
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

public class CheckNewAgreementShowTask implements ResultListener3 {
    private SignCallback callback;

    /**
     * Derived from this instance and used twice: as the observer key and as the dialog id that the
     * launched page reports back.
     */
    private String observerKey;

    public CheckNewAgreementShowTask(SignCallback signCallback) {
        this.observerKey = ProtocolTrigger.keyOf(this);
        this.callback = signCallback;
    }

    @Override
    public void onStatus(@Nullable String str, int i, boolean z) {
        Logger5 logger5 = io.AppLogger;
        logger5.i("CheckNewAgreementShowTask", "onDialogResult,  dialogId = " + str + " observerKey = " + this.observerKey + " action = " + i + " result = " + z);
        // Results for other dialogs are ignored, and a null or empty id never matches.
        if (!TextUtils.isEmpty(str) && str.equals(this.observerKey)) {
            ProtocolTrigger.getInstance().unregisterObserver(this.observerKey);
            logger5.i("CheckNewAgreementShowTask", "onDialogResult, action: " + i + ", result: " + z);
            logger5.i("CheckNewAgreementShowTask", "onDialogResult, fire signCallback: " + z);
            if (this.callback != null) {
                this.callback.onResult(z);
            }
        }
    }

    public void showUpgradeDialog(@NonNull Activity activity) {
        ProtocolTrigger.getInstance().registerObserver(this.observerKey, this);
        // If a protocol page is already showing for this activity, no second page is launched.
        if (AbsBaseProtocolActivity.isProtocolShowing(activity)) {
            return;
        }
        Context context = activity;
        // When the activity is finished, the launch uses the application context instead. The view
        // type below is still read from the original activity.
        if (ActivityUtil.isActivityFinished(activity)) {
            context = ApplicationWrapper.getInstance().getContext();
        }
        Logger5 logger5 = io.AppLogger;
        logger5.i("CheckNewAgreementShowTask", "showShowUpgrade, context = " + context);
        UIModule createModule = ComponentLoader.createUIModule("Agreement", "AgreementUpgradeActivity");
        // The cast fails at runtime if the module returns a protocol that is not an
        // IUpgradeActivityProtocol. The result is then used through ITermsActivityProtocol, its
        // supertype.
        ITermsActivityProtocol iTermsActivityProtocol = (IUpgradeActivityProtocol) createModule.createProtocol();
        iTermsActivityProtocol.setViewType(ViewTypeResolver.getViewType(activity));
        // The dialog id carries observerKey so that onStatus can match the page's result to this
        // task.
        iTermsActivityProtocol.setDialogId(this.observerKey);
        Launcher.getLauncher().startActivity(context, createModule);
    }

    public void showSignAgreement(@NonNull Activity activity) {
        ProtocolTrigger.getInstance().registerObserver(this.observerKey, this);
        if (AbsBaseProtocolActivity.isProtocolShowing(activity)) {
            return;
        }
        Context context = activity;
        if (ActivityUtil.isActivityFinished(activity)) {
            context = ApplicationWrapper.getInstance().getContext();
        }
        Logger5 logger5 = io.AppLogger;
        logger5.i("CheckNewAgreementShowTask", "showSignAgreement, context = " + context);
        UIModule createModule = ComponentLoader.createUIModule("Agreement", "AgreementSignActivity");
        ITermsActivityProtocol iTermsActivityProtocol = (ITermsActivityProtocol) createModule.createProtocol();
        iTermsActivityProtocol.setViewType(ViewTypeResolver.getViewType(activity));
        iTermsActivityProtocol.setDialogId(this.observerKey);
        // Unlike the upgrade page, the sign page is flagged to sign for the user.
        iTermsActivityProtocol.setSignForUser(true);
        Launcher.getLauncher().startActivity(context, createModule);
    }
}
