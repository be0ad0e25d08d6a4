/*
 * Reads and writes two tables through one DBHelper: float_menu_position, which holds floating menu
 * positions per package, and short_cut_info, which holds shortcut entries per package. Writes are
 * upserts keyed by package name, built on the inherited isRecordExist, updateRecordByKey and
 * insertRecord; each checks on the readable database and writes on the writable one. Reads query a
 * table, pass the cursor to a private reader that copies every row into beans, and close the
 * cursor in finally. The helper is made in the constructor and nulled by close(), and every other
 * public method checks it first and returns early with nothing, false, null or an empty list.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.fastapp.app.bean.FloatMenuPositionInfo;
import com.huawei.fastapp.app.databasemanager.bean.ShortcutInfoItem;
import com.huawei.fastapp.app.storage.database.DBHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrivialDbLogic extends BaseDbLogic {

    private DBHelper dbHelper;
    private Context appContext;
    /**
     * A null context leaves dbHelper null, so every later call takes its early-return path instead
     * of touching the database.
     */
    public TrivialDbLogic(Context context) {
        if (context == null) {
            return;
        }
        this.appContext = context.getApplicationContext();
        this.dbHelper = new DBHelper(this.appContext.getApplicationContext());
    }

    /**
     * dbHelper is cleared only when close succeeds; if close throws, the exception is logged and
     * the helper stays set, so later calls still reach the database.
     */
    public void close() {
        if (dbHelper != null) {
            try {
                dbHelper.close();
                dbHelper = null;
            } catch (Exception e) {
                FastLogUtils.iF("TrivialDbLogic", "close throws");
            }
        }
    }

    /**
     * Maps each row to a FloatMenuPositionInfo, reading the positions as strings. A null or empty
     * cursor gives an empty list. A row that throws is logged and skipped, and reading continues
     * with the next row.
     */
    private List<FloatMenuPositionInfo> readFloatMenuPositions(Cursor cursor) {
        List<FloatMenuPositionInfo> appInfoList = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            FastLogUtils.w("TrivialDbLogic", "iteratorAllCursor the cursor is empty");
            return appInfoList;
        }
        // Column indexes are looked up once before the loop, since every row of the cursor shares
        // the same columns.
        int indexPackageName = cursor.getColumnIndex("app_package_name");
        int indexPositionX = cursor.getColumnIndex("position_x");
        int indexPositionY = cursor.getColumnIndex("position_y");
        while (cursor.moveToNext()) {
            try {
                FloatMenuPositionInfo appInfo = new FloatMenuPositionInfo();
                appInfo.setPackageName(cursor.getString(indexPackageName));
                appInfo.setPosX(cursor.getString(indexPositionX));
                appInfo.setPosY(cursor.getString(indexPositionY));

                appInfoList.add(appInfo);
            } catch (IllegalStateException | SQLException exception) {
                FastLogUtils.e("TrivialDbLogic", " request cursor value is wrong !!");
            }
        }
        return appInfoList;
    }

    /**
     * Wraps the single position in a one-element list so it goes through the same empty-name skip
     * and per-item exception handling as a batch.
     */
    public void insertOrUpdateFloatMenuPosition(FloatMenuPositionInfo position) {
        if (position == null) {
            return;
        }
        List<FloatMenuPositionInfo> positionList = new ArrayList<>();
        positionList.add(position);
        insertOrUpdateFloatMenuPositions(positionList);
    }

    /**
     * Each item is handled on its own: an empty package name skips it, and a SQLException is
     * caught inside the loop. For the list [A, item with empty name, B] where A's write throws,
     * only B ends up stored.
     */
    public void insertOrUpdateFloatMenuPositions(List<FloatMenuPositionInfo> positionList) {
        if (dbHelper == null || CollectionUtil.isEmpty(positionList)) {
            FastLogUtils.e("TrivialDbLogic", "insertOrUpdateFloatViewPosition, info is empty.");
            return;
        }

        for (FloatMenuPositionInfo info : positionList) {
            if (TextUtils.isEmpty(info.getPackageName())) {
                FastLogUtils.e("TrivialDbLogic", "insertOrUpdateFloatViewPosition, ignore this app item.");
                continue;
            }
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // When a row for this package already exists, every column is replaced from
                // toContentValues; a new row is inserted only when the check finds none.
                if (isRecordExist(db, "float_menu_position", "app_package_name", info.getPackageName())) {
                    updateRecordByKey(dbHelper.getWritableDatabase(), "float_menu_position",
                            "app_package_name", info.getPackageName(), info.toContentValues());
                    FastLogUtils.d("TrivialDbLogic", "insertOrUpdateFloatViewPosition---update---success->" + info.getPackageName());
                } else {
                    insertRecord(dbHelper.getWritableDatabase(), "float_menu_position", info.toContentValues());
                    FastLogUtils.d("TrivialDbLogic", "insertOrUpdateFloatViewPosition---insert---success->" + info.getPackageName());
                }
            } catch (SQLException ex) {
                FastLogUtils.e("TrivialDbLogic", "insertOrUpdateFloatViewPosition SQLException");
            }
        }
    }

    /**
     * Returns every row stored for the package, mapped by readFloatMenuPositions; a null helper,
     * an empty name or a SQLException gives an empty list. The list is fully built before finally
     * closes the cursor, so it does not depend on the cursor.
     */
    public List<FloatMenuPositionInfo> getFloatMenuPositions(String pkgName) {
        if (dbHelper == null) {
            return Collections.emptyList();
        }
        if (TextUtils.isEmpty(pkgName)) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The eight-argument query passes a null limit, so no row cap is applied.
            cursor = db.query("float_menu_position", null,
                    "app_package_name=?", new String[] {pkgName}, null, null, null, null);
            return readFloatMenuPositions(cursor);
        } catch (SQLException ex) {
            FastLogUtils.e("TrivialDbLogic", "getFloatMenuPosition sql exception.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Returns true whenever delete completes, whatever the number of rows removed, so deleting a
     * package with no stored position still returns true. Any exception is caught and turns into
     * false.
     */
    public boolean deleteFloatMenuPosition(String pkgName) {
        if (dbHelper == null) {
            return false;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.delete("float_menu_position", "app_package_name=?",
                    new String[] {pkgName});
            return true;
        } catch (Exception e) {
            FastLogUtils.e("TrivialDbLogic", "delete position By PkgName sql exception. ");
        }
        return false;
    }

    /**
     * Despite the name this is an upsert: an existing short_cut_info row with the same
     * package_name is updated, otherwise a new row is inserted. Null records and empty package
     * names are ignored.
     */
    public void insertShortcutInfo(ShortcutInfoItem appRecord) {
        if (dbHelper == null) {
            return;
        }
        if (appRecord == null || TextUtils.isEmpty(appRecord.getPackageName())) {
            FastLogUtils.e("TrivialDbLogic", "insertOrUpdateShortcutInfo, ignore this app item.");
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (isRecordExist(db, "short_cut_info", "package_name", appRecord.getPackageName())) {
                updateRecordByKey(dbHelper.getWritableDatabase(), "short_cut_info",
                        "package_name", appRecord.getPackageName(), appRecord.toContentValues());
                FastLogUtils.d("TrivialDbLogic", "insertOrUpdateShortcutInfo---update---success->" + appRecord.getPackageName());
            } else {
                insertRecord(dbHelper.getWritableDatabase(), "short_cut_info", appRecord.toContentValues());
                FastLogUtils.d("TrivialDbLogic", "insertOrUpdateShortcutInfo---insert---success->" + appRecord.getPackageName());
            }
        } catch (SQLException ex) {
            FastLogUtils.e("TrivialDbLogic", "insertOrUpdateShortcutInfo SQLException");
        }
    }

    /**
     * Maps rows of short_cut_info into ShortcutInfoItem beans, reading is_exsisted as an int and
     * the other columns as strings. A null or empty cursor gives an empty list. A row that throws
     * IllegalStateException or SQLException is logged and left out, and later rows are still read.
     */
    private List<ShortcutInfoItem> readShortcutInfos(Cursor cursor) {
        List<ShortcutInfoItem> appInfoList = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            FastLogUtils.w("TrivialDbLogic", "iteratorShortcutInfoAllCursor the cursor is empty");
            return appInfoList;
        }
        int indexPackageName = cursor.getColumnIndex("package_name");
        int indexAppId = cursor.getColumnIndex("app_id");
        int indexAppName = cursor.getColumnIndex("app_name");
        int indexisExsisted = cursor.getColumnIndex("is_exsisted");
        int indexChannelId = cursor.getColumnIndex("hw_fapp_channel_id");
        int indexCallback = cursor.getColumnIndex("callback");
        while (cursor.moveToNext()) {
            try {
                ShortcutInfoItem appInfo = new ShortcutInfoItem();
                appInfo.setPackageName(cursor.getString(indexPackageName));
                appInfo.setAppId(cursor.getString(indexAppId));
                appInfo.setAppName(cursor.getString(indexAppName));
                appInfo.setIsExisted(cursor.getInt(indexisExsisted));
                appInfo.setChannelId(cursor.getString(indexChannelId));
                appInfo.setCallback(cursor.getString(indexCallback));

                appInfoList.add(appInfo);
            } catch (IllegalStateException | SQLException exception) {
                FastLogUtils.e("TrivialDbLogic", " iteratorShortcutInfoAllCursor cursor value is wrong !!");
            }
        }
        return appInfoList;
    }

    /**
     * Returns null for a null helper, an empty name, no matching row or a caught exception, so
     * callers must check for null.
     */
    public ShortcutInfoItem queryShortcutInfo(String pkgName) {
        if ((dbHelper == null) || TextUtils.isEmpty(pkgName)) {
            FastLogUtils.eF("TrivialDbLogic", "packageName is null");
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only the first matching record is returned.
            cursor = db.query("short_cut_info", null,
                    "package_name=?", new String[] {pkgName}, null, null, null);
            // All matching rows are mapped before index 0 is picked, so extra rows cost a read but
            // do not change the result.
            List<ShortcutInfoItem> appInfoList = readShortcutInfos(cursor);
            if (appInfoList.isEmpty()) {
                FastLogUtils.eF("TrivialDbLogic", "queryShortcutInfoByPkgName: " + pkgName + ", info is empty.");
                return null;
            }
            return appInfoList.get(0);
        } catch (SQLException | IllegalStateException e) {
            FastLogUtils.e("TrivialDbLogic", "queryAllShortcutInfo sql exception.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The argument is checked before the helper, so a null item or an empty package name returns
     * without looking at dbHelper. A SQLException from the delete is logged and swallowed, and
     * callers get no sign of failure.
     */
    public void deleteShortcutInfo(ShortcutInfoItem appInfo) {
        if ((appInfo == null) || TextUtils.isEmpty(appInfo.getPackageName())) {
            return;
        }
        if (dbHelper == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.delete("short_cut_info",
                        "package_name=?", new String[] {appInfo.getPackageName()});
            }
        } catch (SQLException e) {
            FastLogUtils.e("TrivialDbLogic", "deleteShortcutInfo SQLException");
        }
    }

    /**
     * Reads the whole short_cut_info table with no filter or order. A null helper or a caught
     * exception gives an empty list, so the result is never null.
     */
    public List<ShortcutInfoItem> queryAllShortcutInfos() {
        if (dbHelper == null) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("short_cut_info", null, null, null, null, null, null);
            return readShortcutInfos(cursor);
        } catch (SQLException | IllegalStateException ex) {
            FastLogUtils.e("TrivialDbLogic", "queryAllShortcutInfo sql exception.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Clears only float_menu_position; rows in short_cut_info are left in place.
     */
    public void deleteAll() {
        if (dbHelper == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.delete("float_menu_position", null, null);
            }
        } catch (SQLException e) {
            FastLogUtils.e("TrivialDbLogic", "deleteAll SQLException");
        }
    }
}
