/*
 * Single-method callback a widget can invoke when back is clicked.
 */
package com.huawei.appgallery.forum.base.widget;

public interface OnBackClickListener {
    void onBackClick();
}
