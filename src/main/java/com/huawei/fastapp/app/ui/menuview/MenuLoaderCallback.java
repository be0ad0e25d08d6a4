/*
 * Lets a caller show a menu built from native ad info in a context, or hide it.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;

import com.huawei.fastapp.app.bean.NativeAdInfo;

/**
 * Callback for menu loading
 *
 */
public interface MenuLoaderCallback {
    void hideMenu();

    void showMenu(Context context, NativeAdInfo menuInfo);
}
