package com.tortetia.litegames;

import com.google.android.material.tabs.TabLayout;

public class SubTabItem extends com.huawei.page.tabitem.a_2
{
    @Override
    public String getType() {
        return "subtabitem";
    }

    /**
     * Each call builds a new adapter around a fresh TabLayout for the given context.
     */
    @Override
    protected com.huawei.page.tabitem.b l(com.huawei.flexiblelayout.c_2 context) {
        return new TabLayoutAdapter(new TabLayout(context.getContext()));
    }
}
