package com.huawei.appmarket.framework.activity;

import android.view.Menu;

import androidx.annotation.NonNull;

/**
 * Implementations receive a non-null menu after it has been created.
 */
public interface MenuCreateListener {

    /**
     * called after the menu is created
     */
    void onCreateMenu(@NonNull Menu menu);
}
