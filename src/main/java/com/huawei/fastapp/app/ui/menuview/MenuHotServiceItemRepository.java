/*
 * Supplies hot-service menu entries built from locally stored recommendation rows and keeps the
 * converted list on the instance. getHotServiceItems reloads through getDataFromDb only while that
 * cached list is empty, so one successful load serves later calls. getDataFromDb reads the stored
 * rows and maps each one to a RecommendItem through getDbDataFormat. When no rows exist, it asks
 * HotServiceMenu to load from the store instead of converting anything.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;

import com.huawei.fastapp.app.databasemanager.HotServiceWidgetDbLogic;
import com.huawei.fastapp.app.databasemanager.WidgetDbLogic;
import com.huawei.fastapp.app.databasemanager.RecommendApp;
import com.huawei.fastapp.app.menu.RecommendItem;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.HotServiceMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuHotServiceItemRepository {
    /**
     * Cache shared by all calls on this instance; getHotServiceItems replaces it whole and never
     * appends to it.
     */
    private List<Object> dblist = new ArrayList<>();

    /**
     * Copies ten fields of each RecommendApp into a fresh RecommendItem, keeping the input order;
     * an empty input gives an empty list.
     */
    private List<Object> getDbDataFormat(List<RecommendApp> recommendApps) {
        List<Object> dblistTemp = new ArrayList<>();
        for (RecommendApp recommendApp : recommendApps) {
            RecommendItem item = new RecommendItem();
            item.setVersion(recommendApp.getVersion());
            item.setCategory(recommendApp.getCategory());
            item.setAppName(recommendApp.getAppName());
            item.setRating(recommendApp.getRating());
            item.setDescription(recommendApp.getDescription());
            item.setIconUrl(recommendApp.getIconUrl());
            item.setPackageName(recommendApp.getPackageName());
            item.setSize(recommendApp.getSize());
            item.setTag(recommendApp.getTag());
            item.setPath(recommendApp.getPath());
            dblistTemp.add(item);
        }
        return dblistTemp;
    }

    private void getDataFormStore(Context context) {
        // A null context is only logged here, and the store load below is still requested with it.
        if (context == null) {
            FastLogUtils.eF("MenuHotServiceItemResposity", "getDataFormStore,context is null");
        }
        HotServiceMenu.getInstance().loadFromStore(context);
    }

    private List<Object> getDataFromDb(Context context) {
        if (context == null) {
            FastLogUtils.eF("MenuHotServiceItemResposity", "getDataFromDb,context is null");
            return new ArrayList<>();
        }
        List<Object> dblist = null;
        WidgetDbLogic hotserviceWidgetDbLogic = new HotServiceWidgetDbLogic(context);
        // Passes 0 and the row count read just before, rather than a fixed size, so the query
        // follows what the table holds at this moment.
        List<RecommendApp> list = hotserviceWidgetDbLogic.queryRecommendApps(0,
            hotserviceWidgetDbLogic.queryRecommendCount());
        if (list != null && !list.isEmpty()) {
            dblist = getDbDataFormat(list);
        } else {
            getDataFormStore(context);
        }
        return dblist;
    }

    /**
     * Loads only while the cached list is empty; a non-empty list is returned as is, so rows added
     * to the database later are not picked up by this instance.
     */
    public List<Object> getHotServiceItems(Context ctx) {
        if (CollectionUtils.isEmpty(dblist)) {
            FastLogUtils.iF("MenuHotServiceItemResposity", "dblist is empty");
            dblist = getDataFromDb(ctx);
        }
        FastLogUtils.iF("MenuHotServiceItemResposity", "dblist size =" + dblist);
        return dblist;
    }
}
