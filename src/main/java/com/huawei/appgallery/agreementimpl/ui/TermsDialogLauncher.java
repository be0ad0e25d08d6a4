/*
 * Static entry point that shows the terms dialog without a dedicated activity. showTermsDialog
 * stores the home country in a static field, then a short-lived instance opens the dialog through
 * ProtocolDialogHelper with the current sign info. On agree or reject, the sign state is first
 * recorded for that country. On agreement, the cloud sign info is also set and the agreement data
 * saved, before the caller's callback gets the result. dismissDialog reuses the stored country, so
 * it matches the most recent showTermsDialog call.
 */
package com.huawei.appgallery.agreementimpl.ui;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.tortetia.litegames.AgreementCloudProvider;
import com.tortetia.litegames.AgreementManager4;
import com.tortetia.litegames.AgreementType;
import com.tortetia.litegames.AgreementUtils;
import com.tortetia.litegames.ProtocolDialogCallback;
import com.tortetia.litegames.ProtocolDialogHelper;
import com.tortetia.litegames.ProtocolManager;
import com.tortetia.litegames.SignResultCallback;
import com.tortetia.litegames.SignStateHandler;

public class TermsDialogLauncher {

    /**
     * Static and shared by all calls. It is overwritten by each showTermsDialog and read by
     * dismissDialog and doSignResult.
     */
    private static String homeCountry = "";

    /**
     * Only showTermsDialog creates instances, one per call.
     */
    private TermsDialogLauncher() {
    }

    public static void dismissDialog(Activity activity) {
        ProtocolDialogHelper.getInstance().dismissProtocol(activity, homeCountry);
    }

    public static void showTermsDialog(Activity activity, @Nullable ITermsActivityProtocol protocol, SignResultCallback callback) {
        homeCountry = AgreementUtils.getHomeCountry();
        TermsDialogLauncher launcher = new TermsDialogLauncher();
        launcher.showSignDialog(activity, protocol, callback);
    }

    private void showSignDialog(Activity activity, @Nullable ITermsActivityProtocol protocol, SignResultCallback callback) {
        openSignDialog(activity, protocol, new ProtocolDialogCallback() {
            @Override
            public void onReject() {
                AgreementType.INSTANCE
                        .i("ShowTermsDialog", "onResultReject");
                doSignResult(false);
                // doSignResult runs first, so the state is stored by the time the caller sees the
                // result.
                callback.onResult(false);
            }

            @Override
            public void onAgree() {
                AgreementType.INSTANCE
                        .i("ShowTermsDialog", "onResultAgree");
                doSignResult(true);
                callback.onResult(true);
            }
        });
    }

    private void openSignDialog(Activity activity, @Nullable ITermsActivityProtocol protocol, ProtocolDialogCallback callback) {
        // The sign info is read when the dialog opens, not when the user answers.
        ProtocolDialogHelper.getInstance().showProtocol(homeCountry, activity, protocol, ProtocolManager.getInstance().getSignInfo(), null, callback);
    }

    private void doSignResult(boolean isResultOk) {
        AgreementType.INSTANCE.i("ShowTermsDialog", "doSignResult, isSigned: " + isResultOk);
        // On acceptance this path writes the resolved default sign info and saves the data,
        // instead of the sync and history call used by the activity path.
        AgreementManager4.Companion.setSigned(homeCountry, isResultOk);
        if (isResultOk) {
            AgreementCloudProvider.Companion.getAgreementCloud().setSignInfo(
                    SignStateHandler.Companion.resolveDefault());
            AgreementCloudProvider.Companion.getAgreementData().save();
        }
    }

}
