package com.huawei.appmarket.service.substance;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;

/**
 * 内容详情页（substance.detail.fragment）：按请求的 uri 以卡片列表显示内容。
 */
public class SubstanceDetailFragment extends AppListFragment<AppListFragmentProtocol> {
}
