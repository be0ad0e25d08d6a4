package com.huawei.appmarket.framework.activity;

import android.view.Menu;

/**
 * Menu Creator
 *
 */
public interface MenuHost {

    /**
     * set listener method
     *
     * @param listener listener implementation
     */
    void setOnMenuCreatedListener(OnMenuCreatedListener listener);

    /**
     * get view menu interface
     *
     * @return returns the view menu interface
     */
    Menu getMenu();
}
