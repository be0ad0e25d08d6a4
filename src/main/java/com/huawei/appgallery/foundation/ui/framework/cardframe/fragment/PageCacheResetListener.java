package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.os.Bundle;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.tortetia.litegames.TabPageConfig;
import com.tortetia.litegames.TabDestroyCallback;
import com.tortetia.litegames.AppLogger2;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Reset page cache after destroyed
 *
 */
public class PageCacheResetListener implements TabDestroyCallback {

    private static final String TAG = "ResetPageCache";

    private WeakReference<BaseListFragment> listFragmentRef;

    public PageCacheResetListener(BaseListFragment listFragment) {
        listFragmentRef = new WeakReference<>(listFragment);
    }

    @Override
    public void onTabDestroyed(TabPageConfig tabItem, Bundle bundle) {
        // Without a tab or bundle there is nothing to reset or restore.
        if (listFragmentRef == null || tabItem == null || bundle == null) {
            return;
        }
        BaseListFragment listFragment = listFragmentRef.get();
        if (listFragment == null || (listFragment.cacheCallback == null)) {
            AppLogger2.logWarning(TAG, "ResetPageCache, onTabDestroyed, listFragment = " + listFragment
                    + ", fragmentId = " + tabItem.getFragmentId());
            return;
        }
        // Putting null drops the cached page for this fragment id before the tab state is
        // restored.
        listFragment.cacheCallback.putCache(tabItem.getFragmentId(), null);
        // The filter switch and spinner item are copied from the bundle back onto the tab item. A
        // missing value or one of the wrong type leaves the existing value.
        Serializable dataFilterSwitch = bundle.getSerializable("data_filter_switch");
        Serializable spinnerItemSerializable = bundle.getSerializable("spinner_item");
        if (dataFilterSwitch instanceof BaseDetailResponse.DataFilterSwitch) {
            tabItem.setDataFilterSwitch((BaseDetailResponse.DataFilterSwitch) dataFilterSwitch);
        }
        if (spinnerItemSerializable instanceof SpinnerItem) {
            tabItem.setSpinnerItem((SpinnerItem) spinnerItemSerializable);
        }
        // The info log is written only when debug logging is on.
        if (AppLogger2.isEnabled()) {
            AppLogger2.logInfo(TAG, "ResetPageCache, onTabDestroyed, fragmentId = " + tabItem.getFragmentId());
        }
    }
}
