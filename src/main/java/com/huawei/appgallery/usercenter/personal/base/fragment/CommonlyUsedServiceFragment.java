/*
 * Declares an app list fragment bound to CommonlyUsedServiceFragmentProtocol, with no members of
 * its own.
 */
package com.huawei.appgallery.usercenter.personal.base.fragment;

import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.usercenter.personal.base.protocol.CommonlyUsedServiceFragmentProtocol;

public class CommonlyUsedServiceFragment extends AppListFragment <CommonlyUsedServiceFragmentProtocol>{
}
