/*
 * Abstracts a database handle for raw SQL, compiled statements, Cursor queries, transactions and
 * the schema version, with close inherited from Closeable. Two members are marked as requiring API
 * level 16, so callers on older levels must avoid them.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {
    void beginTransaction();

    void execSQL(String sqlStmt) throws SQLException;

    void beginTransactionNonExclusive();

    void endTransaction();

    String getPath();

    TimedComponent compileStatement(String sql);

    List<Pair<String, String>> getAttachedDbs();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    Cursor query(ReportableItem query, CancellationSignal cancellationSignal);

    void setTransactionSuccessful();

    Cursor query(ReportableItem query);

    void setVersion(int version);

    boolean isOpen();

    Cursor query(String queryStr);

    boolean inTransaction();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    boolean isWriteAheadLoggingEnabled();
}
