/*
 * Callback interface with a single method that takes no arguments.
 */
package com.huawei.appmarket.support.widget.dialog;

public interface DialogCallback {
    void onCallback();
}
