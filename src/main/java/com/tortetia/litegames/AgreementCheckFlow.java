/*
 * Runs a startup check that always ends through ReportProcessor.Callback. It aborts at once under
 * the region-flag condition or when no site manager exists; otherwise it registers a site listener
 * and waits. An added-item event shows an exit dialog, whose -1 button finishes with (false,
 * true). A removed-item event runs the online-terms check, where the result lambda finishes with
 * (result, true) and ProtocolCheckCallback.onSign finishes with (true, false). Both listener
 * events go through BackgroundExecutor before showing the dialog or starting the terms check.
 */
package com.tortetia.litegames;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

public class AgreementCheckFlow extends ReportProcessor {

    public AgreementCheckFlow(Activity activity) {
        super(activity);
    }


    /**
     * Only a press on button -1, labelled exit_confirm, ends the flow, with finish(false, true);
     * any other button leaves the callback unfinished.
     */
    private void showExitDialog(final ReportProcessor.Callback provider) {
        new DialogActivity.Builder(activity, "showQuitDlg").setMessage(activity.getString(R.string.appcommon_agreement_unkonwn_country))
                .setButtonTextColor(-2, 8)
                .setButtonListener((dialog, button, which) -> {
                    if (-1 == which) {
                        provider.finish(false, true);
                    }
                }).setButtonTextRes(-1, R.string.exit_confirm)
                .setCancelable(false)
                .show();
    }

    /**
     * Returns right after registering the listener, so the callback is finished later by one of
     * the listener events rather than within this call.
     */
    @Override
    public void startCheck(@NonNull final ReportProcessor.Callback provider) {
        // With the region flag set and terms not yet agreed locally or by OOBE, the check aborts at once.
        if (HomeCountryUtils.isRegionFlagSet() && !StartupFlowManager.getInstance().getFlowHelper(activity, false).hasAgreedTerms()) {
            provider.abort();
        } else {
            SiteManager siteManager = DelegateHolder2.getDelegate();
            // Without a site manager no listener can be registered, so the flow aborts rather than
            // leaving the callback unfinished.
            if (siteManager == null) {
                AppLogger2.logError("AgreementCheckFlow", "grsProcessor == null");
                provider.abort();
            } else {
                // Both events ignore their index argument; only which event fires decides between
                // the exit dialog and the terms check.
                siteManager.setSiteListener(new IndexListener() {

                    @Override
                    public void onItemAdded(int index) {
                        BackgroundExecutor.INSTANCE.execute(() -> showExitDialogCallback(provider));
                    }

                    @Override
                    public void onItemRemoved(int index) {
                        BackgroundExecutor.INSTANCE.execute(() -> checkProtocolCallback(provider));
                    }

                    private void showExitDialogCallback(final ReportProcessor.Callback provider) {
                        showExitDialog(provider);
                    }

                    private void checkProtocolCallback(final ReportProcessor.Callback provider) {
                        checkProtocol(provider);
                    }

                });
            }
        }
    }

    private void checkProtocol(@NonNull final ReportProcessor.Callback provider) {
        // The second finish flag is true when finishing from this result lambda or the exit
        // dialog, and false only from onSign.
        ProtocolComponent.getComponent().checkOnLineTerm(activity, new ProtocolCheckCallback(provider), onCheckResult -> {
            AppLogger2.logInfo("AgreementCheckFlow", "checkProtocol onCheckResult = " + onCheckResult);
            provider.finish(onCheckResult, true);
        });
    }

    /**
     * Only onSign finishes the flow, with (true, false); the other callbacks just log.
     */
    private static class ProtocolCheckCallback implements IAgreementCheckCallback {

        /**
         * Set once in the constructor; only onSign uses it.
         */
        private ReportProcessor.Callback callback;

        ProtocolCheckCallback(@NonNull ReportProcessor.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(Activity activity) {
            AppLogger2.logInfo("AgreementCheckFlow", "checkProtocol checkOnLineTerm");
        }

        @Override
        public void onSign(Activity activity) {
            callback.finish(true, false);
        }

        @Override
        public void onUpgrade(Activity activity) {
            AppLogger2.logInfo("AgreementCheckFlow", "checkProtocol onUpgrade");
        }

        @Override
        public void onNotSign(Activity activity) {
            AppLogger2.logInfo("AgreementCheckFlow", "checkProtocol onNotSign");
        }

    }
}
