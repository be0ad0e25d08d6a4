/*
 * When a tab is destroyed, clears the list fragment's cache entry for that tab's fragment id. It
 * then copies the data filter switch and the spinner item saved in the bundle back onto the tab.
 * The fragment is held weakly, so this listener does not keep it alive. If the fragment has been
 * collected or has no cache callback, only a warning is logged and neither the cache nor the tab
 * is touched.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.os.Bundle;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.tortetia.litegames.TabItem;
import com.tortetia.litegames.TabDestroyListener;
import com.tortetia.litegames.AppLogger;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Reset page cache after destroyed
 *
 */
public class PageCacheResetListener implements TabDestroyListener {

    private static final String TAG = "ResetPageCache";

    /**
     * Weak, so a listener still registered with a tab cannot keep a destroyed fragment in memory.
     */
    private WeakReference<BaseListFragment> listFragmentRef;

    public PageCacheResetListener(BaseListFragment listFragment) {
        listFragmentRef = new WeakReference<>(listFragment);
    }

    @Override
    public void onTabDestroyed(TabItem tabItem, Bundle bundle) {
        if (listFragmentRef == null || tabItem == null || bundle == null) {
            return;
        }
        BaseListFragment listFragment = listFragmentRef.get();
        // The cache cannot be reset without a live fragment and its callback, so the method stops
        // here.
        if (listFragment == null || (listFragment.cacheCallback == null)) {
            AppLogger.warn(TAG, "ResetPageCache, onTabDestroyed, listFragment = " + listFragment
                    + ", fragmentId = " + tabItem.getFragmentId());
            return;
        }
        // Storing null for the fragment id drops that page's cached data.
        listFragment.cacheCallback.putCache(tabItem.getFragmentId(), null);
        // Both values are applied only when they have the expected type; a missing key or another
        // type leaves the tab's current value unchanged.
        Serializable dataFilterSwitch = bundle.getSerializable("data_filter_switch");
        Serializable spinnerItemSerializable = bundle.getSerializable("spinner_item");
        if (dataFilterSwitch instanceof BaseDetailResponse.DataFilterSwitch) {
            tabItem.setDataFilterSwitch((BaseDetailResponse.DataFilterSwitch) dataFilterSwitch);
        }
        if (spinnerItemSerializable instanceof SpinnerItem) {
            tabItem.setSpinnerItem((SpinnerItem) spinnerItemSerializable);
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(TAG, "ResetPageCache, onTabDestroyed, fragmentId = " + tabItem.getFragmentId());
        }
    }
}
