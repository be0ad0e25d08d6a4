package com.huawei.appmarket.framework.activity;

import android.view.Menu;

/**
 * Exposes the activity's menu and notifies a listener once it is created.
 */
public interface MenuProvider {

    /**
     * set menu create listener
     *
     * @param listener listener
     */
    void setMenuCreateListener(MenuCreateListener listener);

    /**
     * get menu
     *
     * @return menu
     */
    Menu getMenu();
}
