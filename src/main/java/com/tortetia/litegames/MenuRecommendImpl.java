/*
 * Supplies recommended menu items from the local widget database. Each RecommendApp row is copied
 * into a RecommendItem. When the database has no rows, it asks PrefetchManager to fetch from the
 * store instead. getMenuItems returns an empty list for a null context, the converted list when
 * rows exist, and null when there were no rows, so callers have to handle null.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.app.databasemanager.RecommendApp;
import com.huawei.fastapp.app.databasemanager.WidgetDbLogic;
import com.huawei.fastapp.app.menu.MenuItemProvider;
import com.huawei.fastapp.app.menu.RecommendItem;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取本地Widget接口的实现
 */

public class MenuRecommendImpl implements MenuItemProvider {
    /**
     * Copies each field one to one, keeping the source order; an empty source gives an empty list.
     */
    private List<RecommendItem> convertWidgetList(List<RecommendApp> source) {
        List<RecommendItem> result = new ArrayList<>();
        for (RecommendApp widget : source) {
            RecommendItem item = new RecommendItem();
            item.setVersion(widget.getVersion());
            item.setCategory(widget.getCategory());
            item.setAppName(widget.getAppName());
            item.setRating(widget.getRating());
            item.setDescription(widget.getDescription());
            item.setIconUrl(widget.getIconUrl());
            item.setPackageName(widget.getPackageName());
            item.setSize(widget.getSize());
            item.setTag(widget.getTag());
            result.add(item);
        }
        return result;
    }

    private void requestStoreData(Context context) {
        if (context == null) {
            FastLogUtils.eF("IMenuRecommendImpl", "getDataFormStore,context is null");
        }
        // Starts the store fetch; nothing comes back from it to this call.
        PrefetchManager.getInstance().fetchFromStore(context);
    }

    private List<RecommendItem> loadWidgetsFromDb(Context context) {
        if (context == null) {
            FastLogUtils.eF("IMenuRecommendImpl", "getDataFromDb,context is null");
            return new ArrayList<>();
        }
        WidgetDbLogic widgetDbLogic = new WidgetDbLogic(context);
        // 从本地数据库读取快应用推荐
        int allCount = widgetDbLogic.queryRecommendCount();
        List<RecommendApp> recommendApps = widgetDbLogic.queryRecommendApps(0, allCount);

        if (recommendApps != null && !recommendApps.isEmpty()) {
            return convertWidgetList(recommendApps);
        }
        // Null rather than an empty list is how getMenuItems learns that no local data exists.
        return null;
    }

    @Override
    public List<RecommendItem> getMenuItems(Context context) {
        if (context == null) {
            FastLogUtils.eF("IMenuRecommendImpl", "getWeightRecommendAppInfo,context is null");
            return new ArrayList<>();
        }

        List<RecommendItem> widgetList = loadWidgetsFromDb(context);

        // Only a missing local result triggers the store fetch; in that case the null from the
        // database read is what gets returned.
        if (widgetList == null || widgetList.isEmpty()) {
            requestStoreData(context);
        }
        else {
            return widgetList;
        }

        return widgetList;
    }
}
