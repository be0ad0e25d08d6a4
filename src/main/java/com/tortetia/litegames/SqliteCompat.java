/*
 * Static pass-throughs to SQLiteDatabase and SQLiteOpenHelper calls available from Jelly Bean on:
 * a cancellable raw query with a cursor factory, reading and setting write-ahead logging, and
 * deleting a database file. Each method forwards its arguments and returns the platform's result.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.io.File;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
public final class SqliteCompat {

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Cursor rawQueryWithFactory(@NonNull SQLiteDatabase database, @NonNull String sql,
                                             @NonNull String[] selectionArgs, @NonNull String editTable,
                                             @NonNull CancellationSignal cancellationSignal,
                                             @NonNull SQLiteDatabase.CursorFactory factory) {
        // The argument order differs here: the platform call takes the cursor factory first.
        return database.rawQueryWithFactory(factory, sql, selectionArgs, editTable, cancellationSignal);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isWriteAheadLoggingEnabled(@NonNull SQLiteDatabase database) {
        return database.isWriteAheadLoggingEnabled();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean deleteDatabase(@NonNull File file) {
        // The platform call also removes the database's journal and other auxiliary files, and
        // returns true if the database was deleted.
        return SQLiteDatabase.deleteDatabase(file);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void setWriteAheadLoggingEnabled(@NonNull SQLiteOpenHelper database, boolean enabled) {
        database.setWriteAheadLoggingEnabled(enabled);
    }
}
