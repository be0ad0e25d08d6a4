/*
 * Fills in three overrides of AbsRecommendServerDataCtrl: a fixed cache key string, a database
 * helper for the hot service widget, and a fixed request URI name. One instance is created when
 * the class loads and is shared through getInstance.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.databasemanager.HotServiceWidgetDbLogic;
import com.huawei.fastapp.app.databasemanager.WidgetDbLogic;
import com.huawei.fastapp.app.menu.AbsRecommendServerDataCtrl;

/**
 * Server data controller for the hot service widget
 */
public class HotServiceMenu extends AbsRecommendServerDataCtrl {

    private static final HotServiceMenu instance = new HotServiceMenu();

    /**
     * Get the controller instance
     * @return HotServiceMenu instance
     */
    public static HotServiceMenu getInstance() {
        return instance;
    }

    @Override
    protected String getCacheKey() {
        return "hot_service_check_time_widget";
    }

    @Override
    protected WidgetDbLogic getWidgetDbLogic(@NonNull Context context) {
        // Builds a new helper bound to the given context on every call; this class keeps no
        // reference to it.
        return new HotServiceWidgetDbLogic(context);
    }

    @Override
    protected String getRequestUri() {
        return "quickGameUnionMenuTab";
    }
}
