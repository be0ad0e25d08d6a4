/*
 * Clears a tab's cached page data when that tab is destroyed, and copies its filter state back
 * onto the tab's config. The list fragment is held only through a WeakReference, so the listener
 * does not keep it alive. When the fragment is gone or has no pageCache, the call only logs a
 * warning. The Bundle may hold a data filter switch and a spinner item under fixed keys, and each
 * is copied onto the TabPageConfig only when the stored value has the expected type.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.os.Bundle;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.tortetia.litegames.Logger2;
import com.tortetia.litegames.TabPageConfig;
import com.tortetia.litegames.TabDestroyedListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 页面销毁的时候，重置 Tab 页的缓存
 */
public class ResetPageCacheListener implements TabDestroyedListener {

    private WeakReference<BaseListFragment> listFragmentRef;

    public ResetPageCacheListener(BaseListFragment listFragment) {
        this.listFragmentRef = new WeakReference<>(listFragment);
    }

    @Override
    public void onTabDestroyed(TabPageConfig pageItem, Bundle args) {
        BaseListFragment listFragment = null;
        // The reference, the page item and the args must all be non-null; otherwise the method
        // returns silently without logging anything.
        if (listFragmentRef != null && pageItem != null && args != null) {
            listFragment = listFragmentRef.get();
            if (listFragment != null && listFragment.pageCache != null) {
                // 标签页销毁的时候，重置对应 Tab 的缓存
                listFragment.pageCache.setCache(pageItem.getFragmentId(), null);
                // A missing key gives null, which fails the instanceof checks below, just as a
                // value of another type does, so the config keeps its previous filter switch and
                // spinner item.
                Serializable switchSerializable = args.getSerializable("data_filter_switch");
                Serializable spinnerItemSerializable = args.getSerializable("spinner_item");
                if (switchSerializable instanceof BaseDetailResponse.DataFilterSwitch) {
                    pageItem.setDataFilterSwitch(((BaseDetailResponse.DataFilterSwitch) switchSerializable));
                }
                if (spinnerItemSerializable instanceof SpinnerItem) {
                    pageItem.setSpinnerItem(((SpinnerItem) spinnerItemSerializable));
                }
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("ResetPageCache", "ResetPageCache, onTabDestroyed, fragmentId = " + pageItem.getFragmentId());
                }
                return;
            }
            // Reached when the fragment has been collected or its pageCache is null; listFragment
            // prints as null in the first case.
            Logger2.warn("ResetPageCache", new StringBuilder(32).append("ResetPageCache, onTabDestroyed, listFragment = ")
                    .append(listFragment).append(", fragmentId = ").append(pageItem.getFragmentId()).toString());
        }
    }
}
