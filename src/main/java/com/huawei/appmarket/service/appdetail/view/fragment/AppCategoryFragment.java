package com.huawei.appmarket.service.appdetail.view.fragment;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;

/**
 * 分类页（appcategory.fragment）：按请求的 uri 显示分类列表。
 */
public class AppCategoryFragment extends AppListFragment<AppListFragmentProtocol> {
}
