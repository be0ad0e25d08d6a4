/*
 * Caches the hot-service menu items, filling the cache from the hot-service widget table when it
 * is empty and turning each row into a MenuAppItem. When the table has no rows, it asks
 * HotServiceDataStore to request data and returns null for that call, so the cache stays empty and
 * the next call reads the table again.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;

import com.huawei.fastapp.app.databasemanager.HotServiceWidgetDbLogic;
import com.huawei.fastapp.app.databasemanager.WidgetCacheItem;
import com.huawei.fastapp.app.databasemanager.WidgetDbLogic;
import com.huawei.fastapp.app.menu.MenuAppItem;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.HotServiceDataStore;

import java.util.ArrayList;
import java.util.List;

public class HotServiceItemRepository {

    private List<Object> hotServiceItems = new ArrayList<>();

    private List<Object> getDataFromDb(Context context) {
        if (context == null) {
            FastLogUtils.eF("MenuHotServiceItemResposity", "getDataFromDb,context is null");
            return new ArrayList<>();
        }
        final WidgetDbLogic widgetDbLogic = new HotServiceWidgetDbLogic(context);
        // Reads every row by querying from offset 0 for the table's full count.
        List<WidgetCacheItem> data = widgetDbLogic.queryItems(0, widgetDbLogic.getCount());
        List<Object> hotServiceItems = null;
        // A null or empty result starts a store request and leaves the result null instead of an
        // empty list.
        if (data != null && !data.isEmpty()) {
            hotServiceItems = convertToMenuItems(data);
        } else {
            getDataFormStore(context);
        }
        return hotServiceItems;
    }

    private List<Object> convertToMenuItems(List<WidgetCacheItem> data) {
        List<Object> menuItems = new ArrayList<>();
        // Each row maps to one item with the same ten fields, keeping the row order.
        for (WidgetCacheItem widget : data) {
            MenuAppItem item = new MenuAppItem();
            item.setAppId(widget.getAppId());
            item.setPackageName(widget.getPackageName());
            item.setAppName(widget.getAppName());
            item.setDescription(widget.getDescription());
            item.setType(widget.getType());
            item.setDetailId(widget.getDetailId());
            item.setSource(widget.getSource());
            item.setTraceId(widget.getTraceId());
            item.setDeepLink(widget.getDeepLink());
            item.setIconUrl(widget.getIconUrl());
            menuItems.add(item);
        }
        return menuItems;
    }

    private void getDataFormStore(Context context) {
        if (context == null) {
            FastLogUtils.eF("MenuHotServiceItemResposity", "getDataFormStore,context is null");
        }
        HotServiceDataStore.getInstance()
                .requestData(context);
    }

    public List<Object> getHotServiceItems(Context context) {
        // Reloads whenever the cached list is empty, so a null or empty result from the database
        // is retried on the next call.
        if (CollectionUtils.isEmpty(hotServiceItems)) {
            FastLogUtils.iF("MenuHotServiceItemResposity", "dblist is empty");
            hotServiceItems = getDataFromDb(context);
        }
        FastLogUtils.iF("MenuHotServiceItemResposity", "dblist size =" + hotServiceItems);
        return hotServiceItems;
    }
}
