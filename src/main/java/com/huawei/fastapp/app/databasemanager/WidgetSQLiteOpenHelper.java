/*
 * Opens the SQLite database file com.huawei.fastapp.widget.db at schema version 1. When the file
 * is first created, it makes two tables with the same columns, each keyed by package_name. Every
 * instance also carries a caller-chosen table name, but onCreate creates both tables whatever that
 * name is. The column constants are public so that WidgetRecommendItem can use the same keys when
 * building its ContentValues.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WidgetSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String WIDGET_TABLE ="widget_recommend_app";
    public static final String HOTSERVICE_WIDGET_TABLE ="hotservice_widget_recommend_app";

    public static final String PACKAGE_NAME_COLUMN = "package_name";

    public static final String APP_ID_COLUMN = "app_id";

    public static final String APP_NAME_COLUMN = "app_name";

    public static final String MEMO_COLUMN = "memo";

    public static final String ICON_URL_COLUMN = "icon_url";

    public static final String ICON_PROCESS_ICON_COLUMN = "icon_process_icon";

    public static final String COMMENT_COLUMN = "comment";

    public static final String DOWN_URL_COLUMN = "down_url";

    public static final String UPDATE_TIME_COLUMN = "update_time";

    public static final String DETAIL_ID_COLUMN = "detail_id";
    private static final String DATABASE_NAME = "com.huawei.fastapp.widget.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * package_name is the primary key and NOT NULL, so each table holds at most one row per
     * package, and a row without a package name is rejected.
     */
    private static final String CREATE_WIDGET_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + WIDGET_TABLE
            + "(" + PACKAGE_NAME_COLUMN + " TEXT PRIMARY KEY NOT NULL,"
            + APP_ID_COLUMN + " TEXT,"
            + APP_NAME_COLUMN + " TEXT,"
            + MEMO_COLUMN + " TEXT,"
            + ICON_URL_COLUMN + " TEXT,"
            + ICON_PROCESS_ICON_COLUMN + " TEXT,"
            + COMMENT_COLUMN + " TEXT,"
            + DOWN_URL_COLUMN + " TEXT,"
            + UPDATE_TIME_COLUMN + " TEXT,"
            + DETAIL_ID_COLUMN + " TEXT)";

    /**
     * The schema is the same as the widget table, so values from the same toContentValues can fill
     * either table.
     */
    private static final String CREATE_HOTSERVICE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + HOTSERVICE_WIDGET_TABLE
                + "(" + PACKAGE_NAME_COLUMN + " TEXT PRIMARY KEY NOT NULL,"
                + APP_ID_COLUMN + " TEXT,"
                + APP_NAME_COLUMN + " TEXT,"
                + MEMO_COLUMN + " TEXT,"
                + ICON_URL_COLUMN + " TEXT,"
                + ICON_PROCESS_ICON_COLUMN + " TEXT,"
                + COMMENT_COLUMN + " TEXT,"
                + DOWN_URL_COLUMN + " TEXT,"
                + UPDATE_TIME_COLUMN + " TEXT,"
                + DETAIL_ID_COLUMN + " TEXT)";
    private String tableName;

    /**
     * The table name is only stored and returned by getTableName. The helper itself never uses it,
     * and it is not checked against the two table constants.
     */
    WidgetSQLiteOpenHelper(Context context,String tableName) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so running them on a database that already has either
        // table leaves that table as it is.
        db.execSQL(CREATE_WIDGET_TABLE_SQL);

        db.execSQL(CREATE_HOTSERVICE_TABLE_SQL);
    }

    /**
     * The body is empty, so raising DATABASE_VERSION would leave existing tables and their columns
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
