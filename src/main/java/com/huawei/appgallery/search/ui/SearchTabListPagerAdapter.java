/*
 * Tab pager adapter for search that supplies a CommonReqInfo given at construction instead of
 * building a new one per request.
 */
package com.huawei.appgallery.search.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.foundation.ui.framework.cardframe.adapter.TabListPagerAdapter;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.bean.CommonReqInfo;
import com.huawei.appmarket.framework.bean.TabItem;

import java.util.List;

public class SearchTabListPagerAdapter extends TabListPagerAdapter {

    private static final String TAG = "SearchTabListPagerAdapter";
    private CommonReqInfo mReqInfo;

    public SearchTabListPagerAdapter(Activity context, FragmentManager fragmentManager, List<TabItem> tabItemList, CommonReqInfo reqInfo) {
        super(context, fragmentManager, tabItemList);
        this.mReqInfo = reqInfo;
    }

    @Override
    protected CommonReqInfo createCommonReqInfo() {
        // A null reqInfo is replaced once with an empty CommonReqInfo and stored, so every later
        // call returns that same instance rather than a fresh one.
        if (mReqInfo == null) {
            mReqInfo = new CommonReqInfo();
        }
        return mReqInfo;
    }

}
