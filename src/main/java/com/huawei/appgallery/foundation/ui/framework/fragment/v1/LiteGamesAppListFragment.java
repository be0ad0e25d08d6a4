/*
 * Extends the app list fragment with handling for a tab whose id is gss_networkless_zone. After
 * data loads, that tab's view in the sub-tab widget is handed to ZoneTabManager. The fragment's
 * pause, resume and destroy reach the manager only while tabList still holds that tab. An overlay
 * service from ServiceRegistry is shown on every page change, marked stopped in onStop and
 * released in onDestroy. In networkless mode, removeNetworklessTab drops the zone tab from tabList
 * after the base class's own handling.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v1;

import android.view.View;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.tortetia.litegames.CollectionUtils;
import com.tortetia.litegames.NetworkMode;
import com.tortetia.litegames.OverlayService;
import com.tortetia.litegames.ServiceRegistry;
import com.tortetia.litegames.TabInfo;
import com.tortetia.litegames.ZoneTabManager;

import java.util.Iterator;

public class LiteGamesAppListFragment extends AppListFragment<AppListFragmentProtocol> {
    private static final String NETWORKLESS_ZONE_KEY = "gss_networkless_zone";
    private ZoneTabManager zoneManager;
    private View zoneTabView;

    // 查找无网专区Tab的下标
    private int findNetworklessTabIndex() {
        // -1 means not found, including when tabList is null or empty; callers check for it before
        // indexing.
        int networklessTabIndex = -1;
        if (!CollectionUtils.isEmpty(this.tabList)) {
            for (int i = 0; i < this.tabList.size(); i++) {
                if (NETWORKLESS_ZONE_KEY.equals(this.tabList.get(i).getTabId())) {
                    networklessTabIndex = i;
                    break;
                }
            }
        }
        return networklessTabIndex;
    }

    // 是否含无网专区Tab
    private boolean hasNetworklessTab() {
        // Same search as findNetworklessTabIndex, but it only needs a yes or no and returns at the
        // first match.
        if (this.tabList != null) {
            Iterator it = this.tabList.iterator();
            while (it.hasNext()) {
                if (NETWORKLESS_ZONE_KEY.equals(((TabInfo) it.next()).getTabId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void attachZoneView() {
        this.zoneManager = ZoneTabManager.getInstance();
        final int index = findNetworklessTabIndex();
        // The index found in tabList is used as the index into the widget, so the two must list
        // tabs in the same order.
        if (index != -1 && this.subTabWidget != null) {
            this.zoneTabView = this.subTabWidget.getSubTabViewAt(index);
            if (this.zoneTabView != null) {
                // The manager is a singleton, so the fragment keeps only references; the view is
                // attached with the current context.
                this.zoneManager.attach(getContext(), this.zoneTabView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls go to the manager only when the zone tab exists, which is the case in
        // which attachZoneView could have attached it.
        if (hasNetworklessTab()) {
            ZoneTabManager.getInstance().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasNetworklessTab()) {
            ZoneTabManager.getInstance().resume();
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        ServiceRegistry.get(OverlayService.class).show();
    }

    @Override
    protected void removeNetworklessTab() {
        super.removeNetworklessTab();
        if (NetworkMode.isNetworkless()) {
            int networklessTabIndex = findNetworklessTabIndex();
            if (networklessTabIndex != -1) {
                // Removes only the first match, because the index search stops there.
                this.tabList.remove(networklessTabIndex);
            }
        }
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        if (hasNetworklessTab()) {
            attachZoneView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hasNetworklessTab()) {
            ZoneTabManager.getInstance().release();
        }
        // Released whether or not the zone tab exists, since the overlay is shown on page changes
        // regardless of tabs.
        ServiceRegistry.get(OverlayService.class).release();
    }

    @Override
    public void onStop() {
        super.onStop();
        ServiceRegistry.get(OverlayService.class).setStopped(true);
    }
}
