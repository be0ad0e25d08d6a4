/*
 * Tab item card registered under the type "subtabitem"; each createTabItemView call wraps a new
 * Material TabLayout, built from the FLContext's Android context, in a TabLayoutAdapter.
 */
package com.tortetia.litegames;

import com.google.android.material.tabs.TabLayout;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.page.tabitem.TabItemCard;
import com.huawei.page.tabitem.TabItemData;
import com.huawei.page.tabitem.TabItemView;

public class SubTabItem extends TabItemCard<TabItemData>
{
    @Override
    public String getType() {
        return "subtabitem";
    }

    @Override
    protected TabItemView createTabItemView(FLContext context) {
        return new TabLayoutAdapter(new TabLayout(context.getContext()));
    }
}
