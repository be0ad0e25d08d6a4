/*
 * Runs when a tab is destroyed: it clears the owning list fragment's cached page for that tab's
 * fragment id, then copies the data filter switch and spinner item from the outgoing state bundle
 * onto the tab item. The fragment is held weakly, and a collected fragment or a missing cache
 * holder stops the callback with a warning before anything changes.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.os.Bundle;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.TabDestroyCallback;
import com.tortetia.litegames.TabItem;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 重置页面缓存
 */
public class TabDestroyedListener implements TabDestroyCallback {

    private static final String TAG = "ResetPageCache";
    /**
     * Never null after construction, but it can hold null when built with a null fragment. The
     * callback then logs and returns.
     */
    private WeakReference<BaseListFragment> fragmentRef;

    public TabDestroyedListener(BaseListFragment baseListFragment) {
        fragmentRef = new WeakReference<>(baseListFragment);
    }

    @Override
    public void onTabDestroyed(TabItem frag, Bundle outState) {
        // Any null argument skips the call silently, with no log.
        if (fragmentRef == null || frag == null || outState == null) {
            return;
        }

        final BaseListFragment listFragment = fragmentRef.get();
        if (listFragment == null || listFragment.pageCacheHolder == null) {
            AppLog.warn(TAG, new StringBuilder(32)
                    .append("ResetPageCache, ")
                    .append("onTabDestroyed, listFragment = ")
                    .append(listFragment)
                    .append(", fragmentId = ")
                    .append(frag.getFragmentId())
                    .toString());
            return;
        }
        // Setting null as the cache for this fragment id drops the stored page.
        listFragment.pageCacheHolder.setPageCache(frag.getFragmentId(), null);

        Serializable filterSwitch = outState.getSerializable("data_filter_switch");
        Serializable prevSpinnerItem = outState.getSerializable("spinner_item");
        // The instanceof checks also reject a missing key, which reads as null, and values of
        // another type. In those cases the tab item keeps its current values.
        if (filterSwitch instanceof BaseDetailResponse.DataFilterSwitch) {
            frag.setDataFilterSwitch((BaseDetailResponse.DataFilterSwitch) filterSwitch);
        }
        if (prevSpinnerItem instanceof SpinnerItem) {
            frag.setSpinnerItem((SpinnerItem) prevSpinnerItem);
        }

        // Guarded so the message string is built only when logging is enabled.
        if (AppLog.isLoggable()) {
            AppLog.info(TAG,
                    "ResetPageCache, onTabDestroyed, fragmentId = " + frag.getFragmentId());
        }
    }


}
