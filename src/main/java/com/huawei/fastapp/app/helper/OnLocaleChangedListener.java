/*
 * Callback with no arguments, fired when the locale changes.
 */
package com.huawei.fastapp.app.helper;

public interface OnLocaleChangedListener {
    void onLocaleChanged();
}
