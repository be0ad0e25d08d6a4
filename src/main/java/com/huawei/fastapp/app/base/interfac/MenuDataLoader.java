/*
 * Builds menu data of type T from a context menu's info object.
 */
package com.huawei.fastapp.app.base.interfac;

import android.view.ContextMenu;

public interface MenuDataLoader<T> {
    T loadMenuData(ContextMenu.ContextMenuInfo menuInfo);
}
