package com.huawei.appmarket.framework.fragment;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;

/**
 * 二级列表页（secondary.applist.fragment）：按请求的 uri 显示应用列表；".v2" 键对应 SecondaryListFragmentV2。
 */
public class SecondaryListFragment extends AppListFragment<AppListFragmentProtocol> {
}
