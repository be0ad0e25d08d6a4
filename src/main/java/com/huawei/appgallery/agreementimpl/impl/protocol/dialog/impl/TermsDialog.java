package com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.BaseDialogProtocol;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;
import com.tortetia.litegames.AgreementConfig;
import com.tortetia.litegames.ProtocolDialogCallback;
import com.tortetia.litegames.ProtocolDialogHelper;
import com.tortetia.litegames.ProtocolManager;

/**
 * Agreement dialog drawn by ProtocolDialogHelper. It maps the helper's accept and reject callbacks
 * to notifyResult(true) and notifyResult(false).
 */
public class TermsDialog extends BaseDialogProtocol {
    private ITermsActivityProtocol protocol;

    /**
     * protocol may be null and is passed on to the helper unchanged.
     */
    public TermsDialog(DialogActionListener listener,
                       @Nullable ITermsActivityProtocol protocol,
                       String dialogId) {
        super(listener, dialogId);
        this.protocol = protocol;
    }

    private void showProtocolDialog(Activity activity, @Nullable ITermsActivityProtocol protocol,
                                    DialogActionListener listener, ProtocolDialogCallback callback) {
        // The config is read on every show, so changes made between shows are picked up.
        AgreementConfig config = ProtocolManager.getAgreement().getAgreementConfig();
        ProtocolDialogHelper.getInstance().showProtocol(dialogId, activity, protocol, config, listener, callback);
    }

    @Override
    public void dismissDialog(Activity activity) {
        // Dismisses by dialogId, the same id the dialog was shown with.
        ProtocolDialogHelper.getInstance().dismissProtocol(activity, dialogId);
    }

    @Override
    public void showDialog(Activity activity) {
        showProtocolDialog(activity, protocol, listener, new ProtocolDialogCallback() {
            @Override
            public void onDisagree() {
                notifyResult(false);
            }

            @Override
            public void onAgree() {
                notifyResult(true);
            }
        });
    }
}
