/*
 * Reads and writes app process records through the ContentResolver inherited from BaseOperator, at
 * the AppProcessColumns content URI. Queries sort by creation time ascending and turn each cursor
 * row into an AppProcessItem through toAppProcessItems. Single lookups by process name or package
 * name return the earliest-created match, or null. insertOrUpdateAppProcessInfo keys each item on
 * its process name: it checks whether that name exists, then updates or inserts.
 * deleteByPackageName removes rows through BaseOperator.deleteRecord. Query failures are logged
 * and swallowed, not thrown.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.app.storage.database.DataModel;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Process Operator processed the database of process record.
 */
public class AppProcessOperator extends BaseOperator {
    private static final String TAG4 = "AppProcessOperator";

    /**
     * constructor
     *
     * @param contentResolver request resolver
     */
    AppProcessOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Query all app process info in database
     *
     * @return the list of app process.
     */
    List<AppProcessItem> queryAllAppProcessInfo() {
        // Stays null when the query throws, so callers get null on error but an empty list when
        // the query succeeds with no rows.
        List<AppProcessItem> appProcessList = null;
        // Oldest records come first.
        String sortOrder = "app_process_create_time ASC";
        // try-with-resources closes the cursor even if conversion fails; a null cursor is skipped
        // on close and handled by toAppProcessItems.
        try (Cursor cursor = contentResolver.query(DataModel.AppProcessColumns.contentUri,
            null, null, null, sortOrder)) {
            appProcessList = toAppProcessItems(cursor);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.e(TAG4, "queryAppProcessInfo sql exception.");
        }
        return appProcessList;
    }

    /**
     * Query App process item with process name.
     *
     * @param processName app process name.
     * @return app process item.
     */
    public AppProcessItem getItemByProcessName(String processName) {
        // A null or empty name returns null without querying the resolver.
        if (TextUtils.isEmpty(processName)) {
            return null;
        }

        return queryByProcessName(processName);
    }

    /**
     * Query App process item with app package name.
     *
     * @param pkgName app package name.
     * @return app process item.
     */
    public AppProcessItem getItemByPackageName(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        return queryByPackageName(pkgName);
    }

    /**
     * Delete the item with associated package name.
     *
     * @param pkgName app package name.
     */
    public void deleteByPackageName(String pkgName) {
        // BaseOperator.deleteRecord returns early for a null or empty package name, so nothing is
        // deleted then; resolver errors are logged, not thrown.
        deleteRecord(DataModel.AppProcessColumns.contentUri,
            "app_package_name", pkgName);
    }

    /**
     * Insert or update the process info in database
     *
     * @param appProcessInfo process instance
     */
    void insertOrUpdateAppProcessInfo(List<AppProcessItem> appProcessInfo) {
        // A null or empty list is logged and ignored, so no resolver calls are made.
        if (appProcessInfo == null || appProcessInfo.isEmpty()) {
            FastLogUtils.e(TAG4, "insertOrUpdateAppProcessInfo, info is empty.");
            return;
        }

        for (AppProcessItem info : appProcessInfo) {
            // An item without a process name cannot be matched by key, so it is skipped and the
            // loop continues with the rest.
            if (TextUtils.isEmpty(info.getProcessName())) {
                FastLogUtils.e(TAG4, "insertOrUpdateAppProcessInfo, ignore this app item.");
                continue;
            }
            Uri uri = DataModel.AppProcessColumns.contentUri;
            // The existence check and the write are two separate resolver calls; an update
            // rewrites every column from toContentValues, including dirty and app_type.
            if (isRecordExist(uri,
                "app_process_name",
                info.getProcessName())) {
                FastLogUtils.d(TAG4,
                    "update process Info to [" + info.getPackageName() + ":" + info.getProcessName() + "]");
                updateRecord(uri,
                    "app_process_name",
                    info.getProcessName(),
                    info.toContentValues());
            } else {
                FastLogUtils.d(TAG4,
                    "insert process Info to [" + info.getPackageName() + ":" + info.getProcessName() + "]");
                insertRecord(uri, info.toContentValues());
            }
        }
    }

    /**
     * When several rows share the package, the oldest is returned: rows created at 100 and 200
     * yield the one at 100. Returns null when there is no row or the query fails.
     */
    AppProcessItem queryByPackageName(String pkgName) {
        List<AppProcessItem> list = null;
        String selection = "app_package_name=?";
        String[] selectionArgs = new String[] {pkgName};
        String sortOrder = "app_process_create_time ASC";
        try (Cursor cursor = contentResolver.query(DataModel.AppProcessColumns.contentUri,
            null, selection, selectionArgs, sortOrder)) {
            list = toAppProcessItems(cursor);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.e(TAG4, "queryAppProcessInfo sql exception.");
        }
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Same as queryByPackageName but filtered on process name, the column
     * insertOrUpdateAppProcessInfo uses as the record key.
     */
    AppProcessItem queryByProcessName(String processName) {
        List<AppProcessItem> list = null;
        String selection = "app_process_name=?";
        String[] selectionArgs = new String[] {processName};
        String sortOrder = "app_process_create_time ASC";
        try (Cursor cursor = contentResolver.query(DataModel.AppProcessColumns.contentUri,
            null, selection, selectionArgs, sortOrder)) {
            list = toAppProcessItems(cursor);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.e(TAG4, "queryAppProcessInfo sql exception.");
        }
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Column indexes are looked up once before the loop because every row of the cursor has the
     * same layout.
     */
    private List<AppProcessItem> toAppProcessItems(Cursor cursor) {
        List<AppProcessItem> list = new ArrayList<>();
        // A null or empty cursor yields an empty list, never null, and logs an error.
        if (cursor != null && cursor.getCount() > 0) {
            int cName =
                cursor.getColumnIndex("app_process_name");
            int cId =
                cursor.getColumnIndex("app_process_id");
            int cCreateTime =
                cursor.getColumnIndex("app_process_create_time");
            int cLoadPath =
                cursor.getColumnIndex("app_load_path");
            int cPackageName =
                cursor.getColumnIndex("app_package_name");
            int cAppType =
                cursor.getColumnIndex("app_type");
            int cDirty =
                cursor.getColumnIndex("app_process_dirty");
            // A fresh cursor sits before the first row, so the first moveToNext lands on row 0.
            while (cursor.moveToNext()) {
                AppProcessItem appProcessItem = new AppProcessItem();
                appProcessItem.setProcessName(cursor.getString(cName));
                appProcessItem.setProcessId(cursor.getInt(cId));
                appProcessItem.setCreateTime(cursor.getLong(cCreateTime));
                appProcessItem.setLoadPath(cursor.getString(cLoadPath));
                appProcessItem.setPackageName(cursor.getString(cPackageName));
                appProcessItem.setAppType(cursor.getString(cAppType));
                // The dirty column is read as an integer; only 1 maps to true and any other value
                // maps to false.
                appProcessItem.setDirty(cursor.getInt(cDirty) == 1);
                list.add(appProcessItem);
            }
        } else {
            FastLogUtils.e(TAG4, "iteratorAppProcessCursor the cursor is empty");
        }

        return list;
    }
}
