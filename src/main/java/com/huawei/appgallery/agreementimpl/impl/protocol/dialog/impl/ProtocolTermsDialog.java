/*
 * Shows and dismisses a terms agreement dialog by handing both to the shared
 * ShowProtocolDialogHelper singleton, keyed by the home country held in the base class. On show,
 * the agree or reject outcome is wrapped in an IProtocolResult that calls procResult with true or
 * false.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.huawei.appgallery.agreementimpl.impl.protocol.IProtocolResult;
import com.huawei.appgallery.agreementimpl.impl.protocol.ShowProtocolDialogHelper;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.IProtocolDlgClickListener;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.ProtocolDialogBase;

public class ProtocolTermsDialog extends ProtocolDialogBase{
    private static final String TAG = "ProtocolTermsDialog";

    /**
     * May be null; it is passed to the helper unchanged.
     */
    private ITermsActivityProtocol mProtocol;

    public ProtocolTermsDialog(IProtocolDlgClickListener protocolDlgClickListener,
                               @Nullable ITermsActivityProtocol protocol, String homeCountry) {
        super(protocolDlgClickListener, homeCountry);
        mProtocol = protocol;
    }

    @Override
    public void dismiss(Activity activity) {
        // Dismissal is routed by home country, not through a dialog instance held here.
        ShowProtocolDialogHelper.getInstance().dismiss(activity, homeCountry);
    }

    @Override
    public void show(Activity activity) {
        // mListener is the click listener stored by the base constructor.
        show(activity, mProtocol, mListener,
                new IProtocolResult() {
            @Override
            public void onResultAgree() {
                procResult(true);
            }

            @Override
            public void onResultReject() {
                procResult(false);
            }
        });
    }

    private void show(Activity activity, @Nullable ITermsActivityProtocol protocol,
                      IProtocolDlgClickListener protocolDlgClickListener,
                      IProtocolResult protocolResult) {
        // Agreement page info is read fresh on each call, so it reflects state at show time.
        ShowProtocolDialogHelper.getInstance().showProtocol(homeCountry, activity, protocol,
                AgreementInfoManager.getHelper().getAgreementPageInfo(),
                protocolDlgClickListener,
                protocolResult);
    }

}
