package com.huawei.appmarket.service.appdetail.view.fragment;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;

/**
 * 子分类页（appsubcategory.fragment）：按请求的 uri 显示子分类下的列表。
 */
public class AppSubCategoryFragment extends AppListFragment<AppListFragmentProtocol> {
    /**
     * A sub category that a SubCategoryListener is told was selected.
     */
    public static class SubCategoryItem {
    }
}
