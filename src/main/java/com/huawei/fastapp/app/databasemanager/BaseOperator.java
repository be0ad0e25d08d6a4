/*
 * Base for operators that reach the database through a ContentResolver at a given content URI
 * instead of a SQLiteDatabase. Subclasses such as AppProcessOperator use its single-column
 * existence check, insert, update and delete. Each binds the value as a selection argument and
 * catches SQLException and SecurityException, logging instead of throwing. insertRecord and
 * updateRecord delegate to the caller-tagged variants with no caller label.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Base operator of database.
 */
public class BaseOperator {
    protected static final String TAG = "BaseOperator";

    protected ContentResolver contentResolver;

    BaseOperator(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Returns false for no match, a null cursor, or a query that throws, so an error looks the
     * same as a missing record.
     */
    protected boolean isRecordExist(Uri contentUri, String primaryKey, String fieldValue) {
        String[] columns = {primaryKey};
        String selection = primaryKey + "=?";
        String[] selectionArgs = {fieldValue};
        boolean isRecordExist = false;
        try (Cursor cursor = contentResolver.query(contentUri, columns, selection, selectionArgs, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                isRecordExist = true;
            }
        } catch (SQLException | SecurityException e) {
            FastLogUtils.e(TAG, "isRecordInfoExist SQLException.");
        }
        return isRecordExist;
    }

    protected void insertRecord(Uri contentUri, ContentValues values) {
        insertRecordWithCaller(contentUri, values, "");
    }

    /**
     * A null URI or an empty key or value means nothing is deleted.
     */
    protected void deleteRecord(Uri contentUri, String primaryKey, String fieldValue) {
        if (contentUri == null || TextUtils.isEmpty(primaryKey) || TextUtils.isEmpty(fieldValue)) {
            return;
        }
        String selection = primaryKey + "=?";
        String[] selectionArgs = {fieldValue};
        try {
            contentResolver.delete(contentUri, selection, selectionArgs);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG, "deleteRecordInfo SQLException");
        }
    }

    protected void updateRecord(Uri contentUri, String primaryKey, String fieldValue,
                                ContentValues values) {
        updateRecordWithCaller(contentUri, primaryKey, fieldValue, values, "");
    }

    /**
     * caller appears only in the failure log, to show which call site failed.
     */
    protected void updateRecordWithCaller(Uri contentUri, String primaryKey, String fieldValue,
                                          ContentValues values, String caller) {
        if (contentUri == null || TextUtils.isEmpty(primaryKey) || TextUtils.isEmpty(fieldValue)
                || values == null) {
            return;
        }
        String whereClause = primaryKey + "=?";
        String[] whereArgs = {fieldValue};
        try {
            // Logs the shortcut usage count when values carry it; for other tables getAsString
            // returns null and the log shows null.
            FastLogUtils.d(TAG, ("shortCutUsedTimes:" + values.getAsString("app_shortcutused_times")));
            contentResolver.update(contentUri, values, whereClause, whereArgs);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG, "updateRecordInfo SQLException " + caller, e);
        }
    }

    protected void insertRecordWithCaller(Uri contentUri, ContentValues values, String caller) {
        if (contentUri == null || values == null) {
            return;
        }
        try {
            contentResolver.insert(contentUri, values);
        } catch (SQLException | SecurityException | IllegalArgumentException e) {
            FastLogUtils.eF(TAG, "insertRecordInfo Exception msg: "
                    + e.getMessage() + " caller: " + caller);
        }
    }
}
