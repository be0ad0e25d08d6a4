/*
 * Callback handed the dialog's custom view, never null, once initialized.
 */
package com.huawei.appgallery.ui.dialog.api;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnCustomViewInitListener {
    void onInited(@NonNull View customView);
}
