/*
 * Serves the widget's recommendation list from the local WidgetDbLogic store. When the store is
 * empty, it asks CommUseRecommendServerDataCtrl to request recommendations. getRecommendList
 * checks the context and loads rows through loadDataFromDb, which maps each WidgetRecommendItem to
 * a WidgetRecommendBean via convertToBeans. It falls back to loadDataFromStore only when that
 * result is null or empty. The fallback does not wait for the request, so the call that triggers
 * it returns null rather than a list.
 */
package com.huawei.fastapp.app.widget;

import android.content.Context;

import com.huawei.fastapp.app.databasemanager.WidgetDbLogic;
import com.huawei.fastapp.app.databasemanager.WidgetRecommendItem;
import com.huawei.fastapp.app.menu.IMenuRecommend;
import com.huawei.fastapp.app.menu.WidgetRecommendBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

public class IMenuRecommendImpl implements IMenuRecommend {

    private static final String TAG = "IMenuRecommendImpl";

    /**
     * 从数据库中加载数据
     *
     * @param context 上下文
     */
    private List<WidgetRecommendBean> loadDataFromDb(Context context) {
        // A null context yields an empty list, unlike the null returned when the store has no
        // rows.
        if (context == null) {
            FastLogUtils.eF(TAG, "getDataFromDb,context is null");
            return new ArrayList<>();
        }
        final WidgetDbLogic dbLogic = new WidgetDbLogic(context);
        List<WidgetRecommendItem> appItems = dbLogic.queryRecommendApps(0, dbLogic.queryRecommendCount());
        // An empty or null query result becomes null, not an empty list; getRecommendList uses
        // that to decide on the network request. A non-empty result always maps to a non-empty
        // list.
        return appItems == null || appItems.isEmpty() ? null : convertToBeans(appItems);
    }

    private List<WidgetRecommendBean> convertToBeans(List<WidgetRecommendItem> cacheList) {
        List<WidgetRecommendBean> rank = new ArrayList<>();
        for (WidgetRecommendItem beanItem : cacheList) {
            WidgetRecommendBean bean = new WidgetRecommendBean();
            bean.setAppId(beanItem.getAppId());
            bean.setComment(beanItem.getComment());
            bean.setAppName(beanItem.getAppName());
            bean.setDownUrl(beanItem.getDownUrl());
            bean.setMemo(beanItem.getMemo());
            bean.setIconUrl(beanItem.getIconUrl());
            bean.setPackageName(beanItem.getPackageName());
            bean.setUpdateTime(beanItem.getUpdateTime());
            // Fields are copied one by one; the item's getIconProcessIcon feeds the bean's
            // setIconProcessString.
            bean.setIconProcessString(beanItem.getIconProcessIcon());
            rank.add(bean);
        }
        return rank;
    }

    /**
     * 从网络加载数据
     *
     * @param context 上下文
     */
    private void loadDataFromStore(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "getDataFormStore,context is null");
        }
        CommUseRecommendServerDataCtrl.getInstance().requestRecommend(context);
    }

    @Override
    public List<WidgetRecommendBean> getRecommendList(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "getWeightRecommendAppInfo,context is null");
            return new ArrayList<>();
        }
        List<WidgetRecommendBean> beans = loadDataFromDb(context);
        if (beans != null && !beans.isEmpty()) {
            return beans;
        }
        loadDataFromStore(context);
        return beans;
    }

}
