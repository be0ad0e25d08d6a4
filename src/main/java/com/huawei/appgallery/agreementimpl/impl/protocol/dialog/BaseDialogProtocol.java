/*
 * Base for dialogs that are shown and dismissed against an Activity, keeping the listener and
 * dialog id given at construction. Subclasses pass cancelability to the host through notifyResult,
 * which does nothing when the listener is null.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.dialog;

import android.app.Activity;

public abstract class BaseDialogProtocol {

    protected DialogActionListener listener;
    protected String dialogId;

    public BaseDialogProtocol(DialogActionListener listener, String dialogId) {
        this.listener = listener;
        this.dialogId = dialogId;
    }

    public abstract void showDialog(Activity activity);

    protected void notifyResult(boolean isCancelable) {
        if (listener != null) {
            listener.setCancelable(isCancelable);
        }
    }

    public abstract void dismissDialog(Activity activity);

    public enum DialogType {
        TERMS, UPGRADE
    }
}
