package com.huawei.appmarket.framework.activity;

import android.view.Menu;

import androidx.annotation.NonNull;

/**
 * Menu Creation Listener
 *
 */
public interface OnMenuCreatedListener {
    /**
     * event triggered when the view menu is created
     *
     * @param menu menu object
     */
    void onMenuCreated(@NonNull Menu menu);
}
