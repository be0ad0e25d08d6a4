/*
 * Receives a cached page and its saved bundle after a tab is torn down. While the owning list
 * fragment and its host are still alive, it tells the host the tab's data is ready with no payload
 * and restores the page's filter switch and spinner from the bundle. The fragment is held weakly,
 * so a pending callback does not keep it reachable. If the fragment is gone or has no host, the
 * event is only logged as an error.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.os.Bundle;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.tortetia.litegames.BundleCallback;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PageParams;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class FragmentTabDestroyListener implements BundleCallback {

    private WeakReference<BaseListFragment> fragmentRef;

    public FragmentTabDestroyListener(BaseListFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onResult(PageParams cachePage, Bundle args) {
        // Nothing happens, not even logging, when the page or the bundle is null.
        if (fragmentRef != null && cachePage != null && args != null) {
            BaseListFragment listFragment = fragmentRef.get();
            BaseListFragment.ListFragmentHost host = listFragment != null ? listFragment.host : null;
            if (host != null) {
                host.onTabDataReady(cachePage.getPosition(), null);
                Serializable dataFilterSwitch = args.getSerializable("data_filter_switch");
                Serializable spinnerItem = args.getSerializable("spinner_item");
                // The instanceof check also rejects a missing key, so an absent or wrongly typed
                // entry leaves the page's current value in place.
                if (dataFilterSwitch instanceof BaseDetailResponse.DataFilterSwitch) {
                    cachePage.setFilterSwitch((BaseDetailResponse.DataFilterSwitch) dataFilterSwitch);
                }
                if (spinnerItem instanceof SpinnerItem) {
                    cachePage.setSpinner((SpinnerItem) spinnerItem);
                }
                if (AppLogger2.isEnabled()) {
                    AppLogger2.logVerbose("ResetPageCache",
                            "ResetPageCache, onTabDestroyed, fragmentId = " + cachePage.getPosition());
                }
            } else {
                AppLogger2.logError("ResetPageCache", new StringBuilder(32)
                        .append("ResetPageCache, onTabDestroyed, listFragment = ")
                        .append(listFragment).append(", fragmentId = ").append(cachePage.getPosition())
                        .toString());
            }
        }
    }
}
