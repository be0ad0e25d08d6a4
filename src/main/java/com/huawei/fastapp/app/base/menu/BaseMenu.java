package com.huawei.fastapp.app.base.menu;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.base.interfac.MenuDataLoader;

/**
 * Base for context menus; T is the data type loaded for the item the menu is opened on.
 */
public abstract class BaseMenu<T> {
    protected Context mContext;
    protected MenuDataLoader<T> mMenuDataLoader;
    protected MenuItem.OnMenuItemClickListener extraOnMenuItemClickListener;

    /**
     * @param context The Context the view is running in.
     */
    public BaseMenu(Context context) {
        // This constructor leaves mMenuDataLoader null, so loadMenuItemData always returns null.
        mContext = context;
    }

    /**
     * Construction of menu.
     *
     * @param context        The Context the view is running in.
     * @param menuDataLoader The callback for loading menu data. Not null is needed.
     */
    public BaseMenu(Context context, @NonNull MenuDataLoader<T> menuDataLoader) {
        mContext = context;
        mMenuDataLoader = menuDataLoader;
    }

    /**
     * Loading menu item data from the ContextMenuInfo. For
     * {@link android.view.View.OnCreateContextMenuListener#onCreateContextMenu(ContextMenu, View,
     * ContextMenu.ContextMenuInfo)}
     *
     * @param menuInfo An extra information about the item for which the context menu should be shown. This
     *                 information will vary depending on the class of v.
     * @return The menu data.
     */
    protected T loadMenuItemData(ContextMenu.ContextMenuInfo menuInfo) {
        // Returns null when no loader was supplied.
        return mMenuDataLoader != null ? mMenuDataLoader.loadMenuData(menuInfo) : null;
    }

    public abstract void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

    protected boolean onMenuItemClick(MenuItem item) {
        // Returns false when no extra listener is set; otherwise returns the listener's own
        // result.
        return extraOnMenuItemClickListener != null && extraOnMenuItemClickListener.onMenuItemClick(item);

    }

    /**
     * Get the manager type of this menu.
     *
     * @return The manager type.
     */
    protected int getManagerSrc() {
        // Defaults to 1; subclasses override to report another manager type.
        return 1;
    }

    /**
     * Set the extra onMenuItemClickListener, which is called from onMenuItemClick(MenuItem item).
     *
     * @param onMenuItemClickListener the extra listener for menu item click.
     */
    public void setExtraOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        // Passing null removes the extra listener, and onMenuItemClick then returns false.
        extraOnMenuItemClickListener = onMenuItemClickListener;
    }
}
