/*
 * Contract a host supplies to the menu: login status, the menu list for an activity, handling a
 * tapped menu action with a completion callback, opening an app by package name, and SDK setup.
 */
package com.huawei.fastapp.app.menu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.fastapp.app.ui.menuview.MenuItemData;

import java.util.List;

public interface MenuHost {
    boolean isLoggedIn(Context context);

    List<MenuItemData> getMenus(Activity activity, String hash);

    interface MenuActionCallback {
        void onComplete();
    }

    boolean handleMenuAction(Activity activity, String id, MenuActionCallback onComplete);

    void openApp(Context context, String pkgName);

    /**
     * 初始化sdk
     */
    boolean initSdk(Application application);
}
