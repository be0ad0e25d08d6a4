/*
 * Callback that receives the Menu after it has been created.
 */
package com.huawei.appmarket.framework.activity;

import android.view.Menu;

import androidx.annotation.NonNull;

public interface IMenuListener {
    void onMenuCreated(@NonNull Menu menu);
}
