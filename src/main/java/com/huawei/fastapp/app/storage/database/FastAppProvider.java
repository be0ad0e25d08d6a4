/*
 * Exposes three SQLite tables from DBHelper through a ContentProvider. URIs are matched to codes 0
 * to 2 for a whole table and 10 to 12 for a single row, and code % 10 picks the table name. Each
 * operation follows the same steps: pass the calling package to DfxHistoryReporter, reject unknown
 * URIs, build the selection (adding "_id = n" for row URIs), run the SQLite call, and then notify
 * observers. Notifications from update, delete and insert refresh the cursors that query
 * registered.
 */
package com.huawei.fastapp.app.storage.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.DfxHistoryReporter;

public class FastAppProvider extends ContentProvider {
    /**
     * Filled in the static block at the end of the class; match returns -1 for any URI not
     * registered there, and every operation rejects that code with IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher;
    /**
     * The array index must equal the match code modulo 10, so reordering it sends URIs to other
     * tables; it is declared above the static block because static initializers run in textual
     * order.
     */
    private static final String[] tableNames = new String[]{"installed_app_info",
            "app_process_info",
            "rpk_process_history"};
    /**
     * Created in onCreate and shared by all four operations; each call asks it for a database,
     * which SQLiteOpenHelper opens on first use.
     */
    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (getContext() != null) {
            try {
                // A SecurityException from the report is logged and the query still runs; the
                // other operations call the reporter without this guard.
                DfxHistoryReporter.reportHistory(getContext().getApplicationContext(), getCallingPackage(), "oldCreate", "", 0);
            } catch (SecurityException e) {
                FastLogUtils.w("FastAppProvider", "report failed!");
            }
        }
        int urlCode = uriMatcher.match(uri);
        IllegalArgumentException exception =
                (-1 == urlCode) ? new IllegalArgumentException("Unknown URL") : null;
        if (exception != null) {
            throw exception;
        }
        // Example: ".../app_process_info/7" matches code 11, and 11 % 10 = 1 selects
        // "app_process_info".
        String tableName = tableNames[urlCode % 10];
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder builder = new StringBuilder();
        if (urlCode >= 10) {
            // For row URIs the pattern is table/#, so path segment 1 is the numeric id, e.g.
            // "installed_app_info/5" gives "_id = 5".
            String id = uri.getPathSegments().get(1);
            builder.append("_id = ").append(id);
        }
        // The caller's selection is wrapped in parentheses so an OR inside it stays bound to the
        // id test, e.g. "_id = 5 AND (a=1 OR b=2)"; with neither part present the empty string
        // selects every row.
        if (selection != null && selection.length() > 0) {
            if (builder.length() > 0) {
                builder.append(" AND ");
            }
            builder.append('(');
            builder.append(selection);
            builder.append(')');
        }
        Cursor query = db
                .query(tableName, projection, builder.toString(), selectionArgs, null, null, sortOrder, null);
        if (query != null) {
            // Registers the cursor on the request URI so notifyChange from update, delete or
            // insert on that URI tells its observers to reload.
            query.setNotificationUri(getContext().getContentResolver(), uri);
        } else {
            FastLogUtils.eF("cursor is null");
        }
        return query;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (getContext() != null) {
            DfxHistoryReporter.reportHistory(getContext().getApplicationContext(), getCallingPackage(), "oldCreate", "", 0);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int urlCode = uriMatcher.match(uri);
        IllegalArgumentException exception =
                (-1 == urlCode) ? new IllegalArgumentException("Unknown URL") : null;
        if (exception != null) {
            throw exception;
        }
        // Same combination as in query with the parts swapped: "( selection ) AND _id = n";
        // whole-table URIs pass the caller's selection unchanged.
        if (urlCode >= 10) {
            StringBuilder builder = new StringBuilder();
            if (selection != null && selection.length() > 0) {
                builder.append("( ").append(selection).append(" ) AND ");
            }
            String id = uri.getPathSegments().get(1);
            builder.append("_id = ").append(id);
            selection = builder.toString();
        }
        int count = db.update(tableNames[urlCode % 10], values, selection, selectionArgs);
        // Observers are notified only when at least one row changed.
        if (count > 0) {
            FastLogUtils.d("cr.notifyChange");
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (getContext() != null) {
            DfxHistoryReporter.reportHistory(getContext().getApplicationContext(), getCallingPackage(), "oldCreate", "", 0);
        }
        int urlCode = uriMatcher.match(uri);
        IllegalArgumentException exception =
                (-1 == urlCode) ? new IllegalArgumentException("Unknown URL") : null;
        if (exception != null) {
            throw exception;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentResolver cr = getContext().getContentResolver();
        String tableName = tableNames[urlCode % 10];
        if (urlCode >= 10) {
            StringBuilder builder = new StringBuilder();
            if (selection != null && selection.length() > 0) {
                builder.append("( ").append(selection).append(" ) AND ");
            }
            String id = uri.getPathSegments().get(1);
            builder.append("_id = ").append(id);
            selection = builder.toString();
        }
        int count = db.delete(tableName, selection, selectionArgs);
        // Unlike update, observers are notified even when no row was deleted.
        cr.notifyChange(uri, null);
        return count;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (getContext() != null) {
            DfxHistoryReporter.reportHistory(getContext().getApplicationContext(), getCallingPackage(), "oldCreate", "", 0);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int urlCode = uriMatcher.match(uri);
        IllegalArgumentException exception =
                (-1 == urlCode) ? new IllegalArgumentException("Unknown URL") : null;
        if (exception != null) {
            throw exception;
        }
        // The row id in a row URI is not used: the insert always goes to the matched table.
        // SQLiteDatabase.insert returns -1 on failure, which the row > 0 test turns into a null
        // result with no notification.
        long row = db.insert(tableNames[urlCode % 10], null, values);
        // Example: inserting through ".../installed_app_info" as row 3 returns
        // ".../installed_app_info/3".
        Uri rowuri  = (row > 0) ? ContentUris.withAppendedId(uri, row) : null;
        if (rowuri != null) {
            getContext().getContentResolver().notifyChange(rowuri, null);
        }
        return rowuri;
    }

    static {
        // codes 0..2 address whole tables, codes 10..12 a single row of the same table
        uriMatcher = new UriMatcher(-1);
        // "#" matches only a numeric segment, so a non-numeric row path gets -1 and is rejected.
        uriMatcher.addURI(ProviderContract.authority, tableNames[0], 0);
        uriMatcher.addURI(ProviderContract.authority, tableNames[0] + "/#", 10);
        uriMatcher.addURI(ProviderContract.authority, tableNames[1], 1);
        uriMatcher.addURI(ProviderContract.authority, tableNames[1] + "/#", 11);
        uriMatcher.addURI(ProviderContract.authority, tableNames[2], 2);
        uriMatcher.addURI(ProviderContract.authority, tableNames[2] + "/#", 12);
    }
}
