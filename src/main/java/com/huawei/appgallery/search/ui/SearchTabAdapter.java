/*
 * Pager adapter for search tabs that supplies the tab parameters it was built with, or a default
 * TabNodeParams instance when none was given.
 */
package com.huawei.appgallery.search.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.tortetia.litegames.PageParams;
import com.tortetia.litegames.TabListPagerAdapter;
import com.tortetia.litegames.TabNodeParams;

import java.util.List;

public class SearchTabAdapter extends TabListPagerAdapter {

    private TabNodeParams tabConfig;

    public SearchTabAdapter(Activity activity, FragmentManager fm, List<PageParams> pageList, TabNodeParams config) {
        super(activity, fm, pageList);
        this.tabConfig = config;
    }

    @Override
    protected TabNodeParams createTabParams() {
        // A null config is replaced once and kept, so later calls return that same instance.
        if (tabConfig == null) {
            tabConfig = new TabNodeParams();
        }
        return tabConfig;
    }
}
