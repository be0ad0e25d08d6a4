/*
 * Supplies the menu's hot-service recommendations, reading them from the hot-service widget table
 * and caching the converted list in the instance. When the table has no rows, it asks
 * HotServiceRecommendServerDataCtrl to fetch server data and returns null for that call, so a
 * later call can pick up stored rows.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;

import com.huawei.fastapp.app.databasemanager.HotServiceWidgetDbLogic;
import com.huawei.fastapp.app.databasemanager.WidgetDbLogic;
import com.huawei.fastapp.app.databasemanager.WidgetRecommendItem;
import com.huawei.fastapp.app.menu.WidgetRecommendBean;
import com.huawei.fastapp.app.widget.HotServiceRecommendServerDataCtrl;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单热服推荐数据
 */
public class MenuHotServiceItemResposity {
    private static final String TAG = "MenuHotServiceItemResposity";
    private List<Object> recommendList = new ArrayList<>();

    private void requestServerData(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "getDataFormStore,context is " + "null");
        }
        HotServiceRecommendServerDataCtrl.getInstance().requestRecommend(context);
    }

    /**
     * Copies each row field by field into a WidgetRecommendBean, keeping row order.
     */
    private List<Object> toRecommendBeans(List<WidgetRecommendItem> dbItems) {
        List<Object> list = new ArrayList<>();
        WidgetRecommendBean recommendBean;
        for (WidgetRecommendItem item : dbItems) {
            recommendBean = new WidgetRecommendBean();
            recommendBean.setAppId(item.getAppId());
            recommendBean.setComment(item.getComment());
            recommendBean.setAppName(item.getAppName());
            recommendBean.setDownUrl(item.getDownUrl());
            recommendBean.setMemo(item.getMemo());
            recommendBean.setIconUrl(item.getIconUrl());
            recommendBean.setPackageName(item.getPackageName());
            recommendBean.setUpdateTime(item.getUpdateTime());
            recommendBean.setIconProcessString(item.getIconProcessIcon());
            recommendBean.setDetailId(item.getDetailId());
            list.add(recommendBean);
        }
        return list;
    }

    private List<Object> loadFromDb(Context context) {
        List<Object> list = null;
        List<WidgetRecommendItem> dbItems;
        if (context == null) {
            FastLogUtils.eF(TAG, "getDataFromDb,context is null");
            return new ArrayList<>();
        } else {
            // Reads every row from index 0 up to the row count; an empty or null result triggers a
            // server request and leaves list null.
            WidgetDbLogic logic = new HotServiceWidgetDbLogic(context);
            //加载推荐应用记录
            dbItems = logic.queryRecommendApps(0, logic.queryRecommendCount());
            if (dbItems != null && !dbItems.isEmpty()) {
                list = toRecommendBeans(dbItems);
            } else {
                // dbItems为空时重新发送请求获取服务端热服数据
                requestServerData(context);
            }
        }
        return list;
    }

    /**
     * 热服推荐列表
     *
     * @param context                上下文
     * @return 展示列表
     */
    public List<Object> getRecommendList(Context context) {
        // The table is read only while the cached list is empty; a null context yields an empty
        // list, so the read is tried again on the next call.
        if (CollectionUtil.isEmpty(recommendList)) {
            FastLogUtils.iF(TAG, "dblist is empty");
            recommendList = loadFromDb(context);
        }
        FastLogUtils.iF(TAG, "dblist size =" + recommendList);
        return this.recommendList;
    }
}
