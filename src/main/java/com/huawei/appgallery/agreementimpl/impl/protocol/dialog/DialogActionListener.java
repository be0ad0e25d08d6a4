/*
 * Host-side callback a dialog uses to set whether it may be cancelled and to install its own
 * key-up handler.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.dialog;

import android.view.KeyEvent;

public interface DialogActionListener {
    public interface KeyUpListener {
        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    void setCancelable(boolean cancelable);

    void setKeyUpListener(KeyUpListener listener);
}
