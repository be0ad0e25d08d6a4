/*
 * Singleton counterpart of CommUseRecommendServerDataCtrl for the hot-service set: it gives
 * AbsRecommendServerDataCtrl its own preference key and detail URI, and a HotServiceWidgetDbLogic
 * in place of a plain WidgetDbLogic.
 */
package com.huawei.fastapp.app.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.databasemanager.HotServiceWidgetDbLogic;
import com.huawei.fastapp.app.databasemanager.WidgetDbLogic;
import com.huawei.fastapp.app.menu.AbsRecommendServerDataCtrl;

public class HotServiceRecommendServerDataCtrl extends AbsRecommendServerDataCtrl {

    private static final HotServiceRecommendServerDataCtrl INSTANCE = new HotServiceRecommendServerDataCtrl();

    public static HotServiceRecommendServerDataCtrl getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getPrefKey() {
        return "hot_service_check_time_widget";
    }

    @Override
    protected WidgetDbLogic getDbLogic(@NonNull Context context) {
        // Returned under the WidgetDbLogic type, so callers of getDbLogic reach the subclass only
        // through that type's methods.
        return new HotServiceWidgetDbLogic(context);
    }

    @Override
    protected String getDetailUri() {
        return "quickGameUnionMenuTab";
    }
}
