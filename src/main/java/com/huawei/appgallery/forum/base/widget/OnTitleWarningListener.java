/*
 * Single-method callback a widget can invoke to have a title warning shown.
 */
package com.huawei.appgallery.forum.base.widget;

public interface OnTitleWarningListener {
    void showWarning();
}
