/*
 * Shows the sign dialog for the user agreement and privacy policy, then stores the user's choice
 * and reports it back. showProtocol saves the current home country in a static field and hands an
 * IProtocolResult to ShowProtocolDialogHelper. On agree or reject, the result is stored for that
 * country. On agree it also starts a silent cloud sync and adds a sign-history entry, and only
 * after that is the ProtocolHandler told the outcome. dismissProtocol uses the country from the
 * most recent showProtocol call, so it should come after it.
 */
package com.huawei.appgallery.agreementimpl.ui;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreement.api.ProtocolHandler;
import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.cloud.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.huawei.appgallery.agreementimpl.impl.NewAgreementManager;
import com.huawei.appgallery.agreementimpl.impl.protocol.IProtocolResult;
import com.huawei.appgallery.agreementimpl.impl.protocol.ShowProtocolDialogHelper;
import com.huawei.appgallery.agreementimpl.utils.AgreementHomeCountryUtil;

/**
 * "Sign the user agreement and privacy policy" Dialog
 *
 */
public class ShowTermsDialog {

    private static final String TAG = "ShowTermsDialog";
    /**
     * Shared by all instances and static methods: each showProtocol call overwrites it, and
     * dismissProtocol and the result callbacks read it later.
     */
    private static String sHomeCountry = "";

    private ShowTermsDialog() {
    }

    public static void dismissProtocol(Activity activity) {
        ShowProtocolDialogHelper.getInstance().dismiss(activity, sHomeCountry);
    }

    /**
     * Runs before the caller's ProtocolHandler is told, so the sign state for the saved country is
     * already stored when agreeResult fires.
     */
    private void doSignResult(boolean isSigned) {
        AgreementLog.LOG.i(TAG, "doSignResult, isSigned: " + isSigned);
        NewAgreementManager.Companion.setSigned(sHomeCountry, isSigned);
        if (isSigned) {
            // 主动同步下服务端协议的数据
            InternalApi.Companion.getCloud().sync(IAgreementCheckCallback.Companion.getSilentCallback());
            InternalApi.Companion.getData().addAgreeSignHistory();
        }
    }

    private void show(Activity activity, @Nullable ITermsActivityProtocol protocol,
            IProtocolResult result) {
        ShowProtocolDialogHelper.getInstance().showProtocol(sHomeCountry,
                activity,
                protocol,
                AgreementInfoManager.getHelper().getAgreementPageInfo(),
                null,
                result);
    }

    public static void showProtocol(Activity activity, @Nullable ITermsActivityProtocol protocol,
            ProtocolHandler signCallback) {
        // Set before the dialog opens because doSignResult and dismissProtocol read this same
        // field.
        sHomeCountry = AgreementHomeCountryUtil.getHomeCountry();
        new ShowTermsDialog().showProtocol0(activity, protocol, signCallback);
    }

    private void showProtocol0(Activity activity, @Nullable ITermsActivityProtocol protocol,
            ProtocolHandler signCallback) {
        show(activity, protocol, new IProtocolResult() {
            @Override
            public void onResultAgree() {
                AgreementLog.LOG.i(TAG, "onResultAgree");
                doSignResult(true);
                signCallback.agreeResult(true);
            }

            @Override
            public void onResultReject() {
                AgreementLog.LOG.i(TAG, "onResultReject");
                doSignResult(false);
                signCallback.agreeResult(false);
            }
        });
    }

}
