package com.huawei.appmarket.service.recommend;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;

/**
 * 内嵌子页签列表（embedded.subtab.fragment）：按请求的 uri 显示子页签页面的列表。
 */
public class EmbeddedSubTabListFragment extends AppListFragment<AppListFragmentProtocol> {
}
