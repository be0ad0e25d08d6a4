/*
 * Keeps recommended widget apps in the table named by WidgetSQLiteOpenHelper and serves them back
 * in pages. On the way in, WidgetRecommendItem.toContentValues turns each item into a row; on the
 * way out, readRecommendApps copies each row's columns into a new item. The constructor builds a
 * single helper that every method shares, and each method takes the table name from
 * dbHelper.getTableName().
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores recommended apps in the widget_recommend_app table through WidgetSQLiteOpenHelper, keyed by
 * package_name.
 */
public class WidgetDbLogic extends BaseDbLogic {
    protected WidgetSQLiteOpenHelper dbHelper;

    public WidgetDbLogic(@NonNull Context context) {
        dbHelper = new WidgetSQLiteOpenHelper(context, "widget_recommend_app");
    }

    /**
     * Items are upserted by package_name in list order, and the loop returns on the first item
     * with an empty package name. For [A, item with empty name, B], A is written and B is not.
     * This method catches no exception itself.
     */
    public void insertOrUpdateRecommendApps(List<WidgetRecommendItem> appList) {
        if (dbHelper == null || CollectionUtil.isEmpty(appList)) {
            FastLogUtils.e("WidgetDbLogic", "insertRecommendAppList, info is empty.");
            return;
        }
        for (WidgetRecommendItem Apk : appList) {
            if (TextUtils.isEmpty(Apk.getPackageName())) {
                FastLogUtils.e("WidgetDbLogic", "insertRecommendAppList, PackageName is null.");
                return;
            }
            if (isRecordExist(dbHelper.getReadableDatabase(), dbHelper.getTableName(), "package_name",
                    Apk.getPackageName())) {
                updateRecordByKey(dbHelper.getWritableDatabase(), dbHelper.getTableName(),
                        "package_name", Apk.getPackageName(), Apk.toContentValues());
                FastLogUtils.d("WidgetDbLogic", "insertOrUpdateRecommendApp---update---success->" + Apk.getAppName());
            } else {
                insertRecord(dbHelper.getWritableDatabase(), dbHelper.getTableName(), Apk.toContentValues());
                FastLogUtils.d("WidgetDbLogic", "insertOrUpdateRecommendApp---insert---success->" + Apk.getAppName());
            }
        }
    }

    /**
     * No row is wrapped in try, so an exception while reading any row leaves this method, and the
     * rows already read are not returned.
     */
    private List<WidgetRecommendItem> readRecommendApps(Cursor cursor) {
        List<WidgetRecommendItem> appInfoList = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            FastLogUtils.e("WidgetDbLogic", "iteratorRpkHistoryCursor the cursor is empty");
            return appInfoList;
        }
        int indexPackageName = cursor.getColumnIndex("package_name");
        int indexAppName = cursor.getColumnIndex("app_name");
        int indexAppId = cursor.getColumnIndex("app_id");
        int indexMemo = cursor.getColumnIndex("memo");
        int indexIconProcessIcon = cursor.getColumnIndex("icon_process_icon");
        int indexIconUrl = cursor.getColumnIndex("icon_url");
        int indexComment = cursor.getColumnIndex("comment");
        int indexDownUrl = cursor.getColumnIndex("down_url");
        int indexUpdateTime = cursor.getColumnIndex("update_time");
        int indexDetailId = cursor.getColumnIndex("detail_id");

        while (cursor.moveToNext()) {
            WidgetRecommendItem appInfo = new WidgetRecommendItem();
            appInfo.setAppName(cursor.getString(indexAppName));
            appInfo.setAppId(cursor.getString(indexAppId));
            appInfo.setMemo(cursor.getString(indexMemo));
            appInfo.setIconProcessIcon(cursor.getString(indexIconProcessIcon));
            appInfo.setPackageName(cursor.getString(indexPackageName));
            appInfo.setIconUrl(cursor.getString(indexIconUrl));
            appInfo.setComment(cursor.getString(indexComment));
            appInfo.setDownUrl(cursor.getString(indexDownUrl));
            // update_time is read as a long, the value that queryRecommendApps orders by.
            appInfo.setUpdateTime(cursor.getLong(indexUpdateTime));
            appInfo.setAppName(cursor.getString(indexAppName));
            appInfo.setDetailId(cursor.getString(indexDetailId));

            appInfoList.add(appInfo);
        }
        return appInfoList;
    }

    /**
     * The limit string "pageIndex,pageNum" is SQLite's offset,count form, so pageIndex is a row
     * offset, not a page number: pageIndex 20 with pageNum 10 gives rows 21 to 30, oldest
     * update_time first. A null helper yields an empty list but a SQLException yields null, so
     * callers must handle both.
     */
    public List<WidgetRecommendItem> queryRecommendApps(int pageIndex, int pageNum) {
        if (dbHelper == null) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(dbHelper.getTableName(), null, null, null, null, null,
                "update_time ASC", pageIndex + "," + pageNum);
            return readRecommendApps(cursor);
        } catch (SQLException ex) {
            FastLogUtils.e("WidgetDbLogic", "queryAllOrderByPosition sql exception. ", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Counts by loading every row and reading the cursor's size; the empty limit string adds no
     * LIMIT clause, so the count covers the whole table. A SQLException gives 0.
     */
    public int queryRecommendCount() {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(dbHelper.getTableName(), null, null, null, null, null,
                    "update_time ASC", "");
            return cursor.getCount();
        } catch (SQLException ex) {
            FastLogUtils.e("WidgetDbLogic", "queryRecommendCount sql exception. ", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Deletes every row but keeps the table itself; a SQLException is logged and not rethrown.
     */
    public void clearTable() {
        FastLogUtils.iF("WidgetDbLogic", "clearTable");
        if (dbHelper == null) {
            FastLogUtils.e("WidgetDbLogic", "clearTable, info is empty.");
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(dbHelper.getTableName(), null, null);
        } catch (SQLException ex) {
            FastLogUtils.e("WidgetDbLogic", "deleteRecordInfo SQLException", ex);
        }
    }

}
