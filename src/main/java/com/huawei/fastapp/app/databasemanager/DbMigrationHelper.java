package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.fastapp.app.storage.database.DBHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiReportManager;

/**
 * Carries the recommended apps kept in the widget database over into the recommend_app table that
 * the fast app database gains in its upgrade to version 24.
 */
public final class DbMigrationHelper {
    private static final String TAG = "DbMigrationHelper";

    private static final String[] COLUMNS = {"package_name", "app_id", "app_name", "memo", "icon_url",
        "icon_process_icon", "comment", "down_url", "update_time"};

    private DbMigrationHelper() {
    }

    /**
     * Returns at once; the copy runs later on the executor thread, after the running upgrade has
     * created recommend_app. Rows already in recommend_app are kept. Without a context nothing is
     * copied.
     */
    public static void migrate(final Context context) {
        if (context == null) {
            return;
        }
        BiReportManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                copyRecommendApps(context);
            }
        });
    }

    private static void copyRecommendApps(Context context) {
        WidgetSQLiteOpenHelper widgetHelper =
            new WidgetSQLiteOpenHelper(context, WidgetSQLiteOpenHelper.WIDGET_TABLE);
        DBHelper dbHelper = new DBHelper(context);
        Cursor cursor = null;
        try {
            cursor = widgetHelper.getReadableDatabase()
                .query(WidgetSQLiteOpenHelper.WIDGET_TABLE, COLUMNS, null, null, null, null, null);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = 0;
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < COLUMNS.length; i++) {
                    values.put(COLUMNS[i], cursor.getString(i));
                }
                if (db.insertWithOnConflict("recommend_app", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    count++;
                }
            }
            FastLogUtils.i(TAG, "migrate recommend apps: " + count);
        } catch (SQLException | IllegalStateException e) {
            FastLogUtils.e(TAG, "migrate recommend apps failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            widgetHelper.close();
            dbHelper.close();
        }
    }
}
