package com.huawei.fastsdk;

import android.view.ContextMenu;
import android.view.View;

/**
 * Extra data of a quick card event that a card action may need, such as the context menu that a
 * long press of a card component opens ("popmenu").
 */
public class QuickCardExtraInfo {
    private MenuInfo mMenuInfo;

    public static QuickCardExtraInfo getNewInstance() {
        return new QuickCardExtraInfo();
    }

    public MenuInfo getMenuInfo() {
        return mMenuInfo;
    }

    public void setMenuInfo(MenuInfo menuInfo) {
        mMenuInfo = menuInfo;
    }

    /**
     * The context menu being created and the view it is for.
     */
    public static class MenuInfo {
        public View hostView;

        public ContextMenu menu;

        public ContextMenu.ContextMenuInfo menuInfo;
    }
}
