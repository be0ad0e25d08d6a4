/*
 * Callback that receives the result of a protocol dialog: its id, a code and whether the user
 * agreed.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.observer;

import androidx.annotation.Nullable;

public interface ProtocolDialogObserver {
    void onDialogResult(@Nullable String dialogId, int code, boolean agreed);
}
