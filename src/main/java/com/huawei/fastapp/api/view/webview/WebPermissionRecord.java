/*
 * Keeps per-host WebView resource grants in the "webPermission" SQLite table, one row per url_host
 * with an integer flag column for each resource. savePermissions turns a resource set into flag
 * values and updates the host's row if one exists, otherwise inserts it; getPermissions reads
 * those flags back into a set. Each public call opens and closes its own database through the
 * helper built from the context and url. SQL errors are logged and lead to an empty set or no
 * write.
 */
package com.huawei.fastapp.api.view.webview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.PermissionRequest;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is responsible for record and save the quickApp's web permission.
 */
public class WebPermissionRecord {

    private static final String TAG = "WebPermissionRecord";

    private WebPermissionDBHelper dbHelper;

    WebPermissionRecord(@NonNull Context context, @NonNull String url) {
        this.dbHelper = new WebPermissionDBHelper(context, url);
    }

    /**
     * True only when the query returns at least one row; a SQLException gives false, so
     * savePermissions then tries an insert.
     */
    private boolean recordExists(@NonNull SQLiteDatabase db, @NonNull String host) {
        Cursor cursor = null;
        try {
            cursor = db.query("webPermission", null, "url_host" + " = ? ",
                    new String[]{host}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "recordExist SQLException.");
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        return false;
    }

    /**
     * Puts 1 for each known resource and ignores other strings; since 0 is never written, an
     * update leaves flags that are absent from the set unchanged.
     */
    private static ContentValues toContentValues(@NonNull Set<String> permissions) {
        ContentValues values = new ContentValues();
        for (String resource : permissions) {
            switch (resource) {
                case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                    values.put("video", 1);
                    break;
                case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                    values.put("audio", 1);
                    break;
                case PermissionRequest.RESOURCE_MIDI_SYSEX:
                    values.put("midi", 1);
                    break;
                case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                    values.put("midi_id", 1);
                    break;
                default:
                    break;
            }
        }
        return values;
    }

    private static void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Reads only the first row; a flag counts only when its value is exactly 1 and the column
     * index check passes.
     */
    private void readPermissions(@NonNull Cursor cur, @NonNull Set<String> result) {
        cur.moveToFirst();

        int index = cur.getColumnIndex("video");
        if (index > 0 && cur.getInt(index) == 1) {
            result.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        }
        index = cur.getColumnIndex("audio");
        if (index > 0 && cur.getInt(index) == 1) {
            result.add(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        }
        index = cur.getColumnIndex("midi");
        if (index > 0 && cur.getInt(index) == 1) {
            result.add(PermissionRequest.RESOURCE_MIDI_SYSEX);
        }
        index = cur.getColumnIndex("midi_id");
        if (index > 0 && cur.getInt(index) == 1) {
            result.add(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID);
        }
    }

    /*
     * update the database if the record exists;
     * insert into database if the record not exists.
     */
    public void savePermissions(@NonNull String host, @NonNull Set<String> permissions) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values = toContentValues(permissions);
                // The host goes into the values so an insert creates the keyed row; on update it
                // rewrites the same value.
                values.put("url_host", host);

                // Choosing update or insert by an existence check keeps a single row per host.
                if (recordExists(db, host)) {
                    int updatedNum = db.update("webPermission", values,
                            "url_host" + " = ? ", new String[]{host});
                    FastLogUtils.i(TAG, "update record, res:" + updatedNum);
                } else {
                    long insertedId = db.insert("webPermission", null, values);
                    FastLogUtils.i(TAG, "insert record, res:" + insertedId);
                }
            }
        } catch (SQLException e) {
            FastLogUtils.w(TAG, "save web permission failed.");
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Never returns null; the result is a mutable HashSet, which grantAndRecord adds to before
     * saving.
     */
    @NonNull
    public Set<String> getPermissions(@NonNull String host) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Set<String> permissions = new HashSet<>();
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.query("webPermission", null, "url_host" + " = ? ",
                        new String[]{host}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    readPermissions(cursor, permissions);
                }
            }
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "recordExist SQLException.");
        } finally {
            // The cursor is closed before its database.
            IOUtils.closeQuietly(cursor);
            closeDatabase(db);
        }
        return permissions;
    }
}
