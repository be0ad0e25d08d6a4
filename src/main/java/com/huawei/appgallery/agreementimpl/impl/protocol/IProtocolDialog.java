/*
 * Common show, dismiss and window access for the protocol dialog implementations.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol;

import android.view.View;
import android.view.Window;

public interface IProtocolDialog {
    void dismiss();
    Window getWindow();
    void show(View view);
}
