/*
 * A widget database logic that assigns dbHelper a WidgetSQLiteOpenHelper named
 * hotservice_widget_recommend_app after the superclass constructor has run.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.Context;

import androidx.annotation.NonNull;

public class HotServiceWidgetDbLogic extends WidgetDbLogic {
    public HotServiceWidgetDbLogic(@NonNull Context context) {
        super(context);
        dbHelper = new WidgetSQLiteOpenHelper(context, "hotservice_widget_recommend_app");
    }
}
