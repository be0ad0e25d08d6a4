/*
 * Adapts the helper-drawn agreement dialog to the BaseDialogProtocol show and dismiss calls, keyed
 * by dialogId.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.huawei.appgallery.agreementimpl.impl.protocol.IProtocolResult;
import com.huawei.appgallery.agreementimpl.impl.protocol.ShowProtocolDialogHelper;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.BaseDialogProtocol;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;

/**
 * Agreement dialog drawn by ShowProtocolDialogHelper. It maps the helper's accept and reject callbacks
 * to notifyResult(true) and notifyResult(false).
 */
public class TermsDialog extends BaseDialogProtocol {
    /**
     * May be null; it is passed unchanged to the helper each time showDialog runs.
     */
    private ITermsActivityProtocol protocol;

    public TermsDialog(DialogActionListener listener,
                       @Nullable ITermsActivityProtocol protocol,
                       String dialogId) {
        super(listener, dialogId);
        this.protocol = protocol;
    }

    /**
     * Reads the current AgreementPageInfo on every show, so changes made between shows are picked
     * up.
     */
    private void showProtocolDialog(Activity activity, @Nullable ITermsActivityProtocol protocol,
                                    DialogActionListener listener, IProtocolResult callback) {
        AgreementPageInfo config = AgreementInfoManager.getHelper().getAgreementPageInfo();
        ShowProtocolDialogHelper.getInstance().showProtocol(dialogId, activity, protocol, config, listener, callback);
    }

    @Override
    public void dismissDialog(Activity activity) {
        // Dismisses by the same dialogId that showProtocol was given, so both calls refer to one
        // dialog.
        ShowProtocolDialogHelper.getInstance().dismiss(activity, dialogId);
    }

    @Override
    public void showDialog(Activity activity) {
        // The inherited listener is handed to the helper along with the result callback, and the
        // callback is what turns agree and reject into notifyResult.
        showProtocolDialog(activity, protocol, listener, new IProtocolResult() {
            @Override
            public void onResultReject() {
                notifyResult(false);
            }

            @Override
            public void onResultAgree() {
                notifyResult(true);
            }
        });
    }
}
