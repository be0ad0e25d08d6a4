/*
 * When a tab is destroyed, reports null data for that tab's index to the fragment's host. It then
 * copies the data filter switch and spinner item saved in the bundle back onto the tab's
 * TabPageConfig. The fragment is held weakly; if it or its host is gone, only an error is logged.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.os.Bundle;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.listener.ITabPageListener;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.tortetia.litegames.TabPageConfig;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * tab销毁时清除缓存列表数据
 *
 */
public class ResetPageCache implements ITabPageListener {
    private static final String TAG = "ResetPageCache";
    private WeakReference<BaseListFragment> listFragmentRef;

    public ResetPageCache(BaseListFragment listFragment) {
        this.listFragmentRef = new WeakReference<>(listFragment);
    }

    @Override
    public void onTabDestroyed(TabPageConfig tabItem, Bundle bundle) {
        // A null tab, a null bundle or a cleared reference makes the callback a silent no-op.
        if (listFragmentRef != null && tabItem != null && bundle != null) {
            BaseListFragment listFragment = listFragmentRef.get();
            if (listFragment != null && listFragment.host != null) {
                // The host receives null as the data for this tab index.
                listFragment.host.onTabDataReady(tabItem.getIndex(), null);
                Serializable serializable = bundle.getSerializable("data_filter_switch");
                Serializable spinnerItem = bundle.getSerializable("spinner_item");
                // The instanceof checks skip keys that are missing, where getSerializable yields
                // null, or that hold another type, so the tab keeps its existing values.
                if (serializable instanceof BaseDetailResponse.DataFilterSwitch) {
                    BaseDetailResponse.DataFilterSwitch dataFilterSwitch = (BaseDetailResponse.DataFilterSwitch) serializable;
                    tabItem.setDataFilterSwitch(dataFilterSwitch);
                }
                if (spinnerItem instanceof SpinnerItem) {
                    tabItem.setSpinnerItem((SpinnerItem)spinnerItem);
                }

                if (HiAppLog.isDebug()) {
                    HiAppLog.d("ResetPageCache", "ResetPageCache, onTabDestroyed, fragmentId = " + tabItem.getIndex());
                }
            } else {
                // This branch is reached when the fragment was collected or has no host; the tab
                // index is logged for tracing.
                HiAppLog.e("ResetPageCache", new StringBuilder(32).append("ResetPageCache, onTabDestroyed, listFragment = ").append(listFragment).append(", fragmentId = ").append(tabItem.getIndex()).toString());
            }
        }
    }
}
