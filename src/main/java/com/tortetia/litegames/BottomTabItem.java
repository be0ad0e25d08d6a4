/*
 * Tab item card registered under the type string "bottomtabitem". Its view is a BottomTabItemView
 * that wraps a Material BottomNavigationView, built from the Android context of the layout
 * context.
 */
package com.tortetia.litegames;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.page.tabitem.TabItemCard;
import com.huawei.page.tabitem.TabItemData;
import com.huawei.page.tabitem.TabItemView;

public class BottomTabItem extends TabItemCard<TabItemData> {

    @Override
    public String getType() {
        return "bottomtabitem";
    }

    @Override
    protected TabItemView createTabItemView(FLContext layoutContext) {
        return new BottomTabItemView(new BottomNavigationView(layoutContext.getContext()));
    }
}
