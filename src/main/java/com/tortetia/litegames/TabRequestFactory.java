/*
 * Builds RequestParams for a tab from its key, scrollX value and fragment.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.pageframe.fragment.AppListFragmentV2;

public interface TabRequestFactory {

    RequestParams createTabRequest(String tabKey, int scrollX, AppListFragmentV2<?> tabFragment);
}
