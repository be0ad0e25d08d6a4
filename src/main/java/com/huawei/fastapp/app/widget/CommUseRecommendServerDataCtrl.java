/*
 * Singleton that supplies AbsRecommendServerDataCtrl with the common-use widget settings through
 * overrides: a preference key, a plain WidgetDbLogic store and a detail URI.
 */
package com.huawei.fastapp.app.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.databasemanager.WidgetDbLogic;
import com.huawei.fastapp.app.menu.AbsRecommendServerDataCtrl;

public class CommUseRecommendServerDataCtrl extends AbsRecommendServerDataCtrl {

    private static final CommUseRecommendServerDataCtrl INSTANCE = new CommUseRecommendServerDataCtrl();

    public static CommUseRecommendServerDataCtrl getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getPrefKey() {
        return "comm_use_check_time_widget";
    }

    @Override
    protected WidgetDbLogic getDbLogic(@NonNull Context context) {
        // A new WidgetDbLogic is built on each call, bound to the given context.
        return new WidgetDbLogic(context);
    }

    @Override
    protected String getDetailUri() {
        return "fastAppWidgetRecommendTab";
    }
}
