/*
 * Fallback behaviour for MenuHost: the menu is always enabled, no menu list is supplied, and
 * launching an item does nothing.
 */
package com.huawei.fastapp.app.menu;

import android.app.Activity;
import android.content.Context;

import com.huawei.fastapp.app.ui.menuview.MenuItemData;

import java.util.List;

/**
 * Default implementations used by {@link MenuHost}.
 */
public final class MenuDefaults {
    public static boolean isMenuEnabled(MenuHost host, Context ctx) {
        return true;
    }

    public static List<MenuItemData> getMenuList(MenuHost host, Activity activity, String packageName) {
        // This returns null rather than an empty list, so callers must check for null before using
        // the result.
        return null;
    }

    public static void launchMenuItem(MenuHost host, Context ctx, String packageName) {}
}
