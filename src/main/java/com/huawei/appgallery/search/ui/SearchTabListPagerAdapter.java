package com.huawei.appgallery.search.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.foundation.ui.framework.cardframe.adapter.TabListPagerAdapter;
import com.tortetia.litegames.TabNodeParams;
import com.tortetia.litegames.TabPageConfig;

import java.util.List;

/**
 * Tab pager for search pages that gives every page the same TabNodeParams.
 */
public class SearchTabListPagerAdapter extends TabListPagerAdapter {

    private static final String TAG = "SearchTabListPagerAdapter";
    private TabNodeParams mReqInfo;

    public SearchTabListPagerAdapter(Activity context, FragmentManager fragmentManager, List<TabPageConfig> tabItemList, TabNodeParams reqInfo) {
        super(context, fragmentManager, tabItemList);
        this.mReqInfo = reqInfo;
    }

    @Override
    protected TabNodeParams createCommonReqInfo() {
        // Created on first use if the constructor got null, then the same instance is returned on
        // every call.
        if (mReqInfo == null) {
            mReqInfo = new TabNodeParams();
        }
        return mReqInfo;
    }

}
