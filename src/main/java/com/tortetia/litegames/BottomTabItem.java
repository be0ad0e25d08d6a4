package com.tortetia.litegames;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The type string returned below must stay "bottomtabitem" to match this item.
 */
public class BottomTabItem extends com.huawei.page.tabitem.a_2 {

    @Override
    public String getType() {
        return "bottomtabitem";
    }

    @Override
    protected com.huawei.page.tabitem.b l(com.huawei.flexiblelayout.c_2 layoutContext) {
        // Each call builds a new BottomNavigationView from the layout context's own Context.
        return new BottomTabItemView(new BottomNavigationView(layoutContext.getContext()));
    }
}
