/*
 * Lets a holder expose its Menu and register a menu-creation listener.
 */
package com.huawei.appmarket.framework.activity;

import android.view.Menu;

public interface IMenuInterface {
    Menu getMenu();

    void registerMenuListener(IMenuListener listener);
}
