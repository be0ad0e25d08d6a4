/*
 * Room data access for the room_app_preload_db table, keyed by package_name, mapping each row to a
 * PreloadInfo with twelve columns. Writes use three reusable statements built in the constructor:
 * an insert-or-replace adapter, a delete-by-entity adapter and a shared delete-by-package
 * statement. Each write runs inside its own transaction. Reads take a pooled RoomSQLiteQuery, run
 * it through RoomDbUtils and map the first row by column name. The cursor is always closed and the
 * query released in a finally block. Every database operation first asserts that it is not inside
 * a suspending transaction.
 */
package com.tortetia.litegames;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * 预加载DAO实现.
 */
public final class PreloadDaoImpl implements PreloadDao {
    /**
     * Database that owns every statement and transaction here.
     */
    private final RoomDatabase database;

    /**
     * Compiled once and reused for each insert.
     */
    private final EntityInsertionAdapter<PreloadInfo> insertionAdapter;

    /**
     * Deletes by the entity's package_name only; other fields are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<PreloadInfo> deletionAdapter;

    /**
     * Pooled statement that binds a raw package name instead of an entity.
     */
    private final SharedSQLiteStatement deleteByPackageStatement;

    /**
     * All statements are created here but compiled lazily by Room, so building the DAO touches no
     * tables.
     */
    public PreloadDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PreloadInfo>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing package_name overwrite that row
                // instead of failing.
                return "INSERT OR REPLACE INTO `room_app_preload_db` (`package_name`,`versionCode`,`versionName`,`iconUrl`,`hash`,`size`,`certificate`,`signature`,`certificateTTL`,`game`,`leagueAppId`,`appId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(TimedValue statement, PreloadInfo preloadInfo) {
                // Placeholder numbers follow the column order in createQuery, 1 for package_name
                // through 12 for appId. Adding a column means changing both lists together. Null
                // fields are bound as SQL NULL.
                if (preloadInfo.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, preloadInfo.getPackageName());
                }
                if (preloadInfo.getVersionCode() == null) {
                    statement.bindNull(2);
                } else {
                    // The Integer version code is widened to long, since the statement binds only
                    // longs for integers.
                    statement.bindLong(2, preloadInfo.getVersionCode().intValue());
                }
                if (preloadInfo.getVersionName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, preloadInfo.getVersionName());
                }
                if (preloadInfo.getIconUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, preloadInfo.getIconUrl());
                }
                if (preloadInfo.getHash() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, preloadInfo.getHash());
                }
                if (preloadInfo.getSize() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, preloadInfo.getSize());
                }
                if (preloadInfo.getCertificate() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, preloadInfo.getCertificate());
                }
                if (preloadInfo.getSignature() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, preloadInfo.getSignature());
                }
                // certificateTtl and game are bound without a null check, so their getters must
                // return values that can be used as primitives.
                statement.bindLong(9, preloadInfo.getCertificateTtl());
                statement.bindLong(10, preloadInfo.getGame());
                if (preloadInfo.getLeagueAppId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, preloadInfo.getLeagueAppId());
                }
                if (preloadInfo.getAppId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, preloadInfo.getAppId());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PreloadInfo>(database) {
            @Override
            public String createQuery() {
                // Matches only the package_name column, so two entities with the same package name
                // delete the same row.
                return "DELETE FROM `room_app_preload_db` WHERE `package_name` = ?";
            }

            @Override
            public void bind(TimedValue statement, PreloadInfo preloadInfo) {
                if (preloadInfo.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, preloadInfo.getPackageName());
                }
            }
        };
        this.deleteByPackageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM room_app_preload_db WHERE package_name = ?";
            }
        };
    }

    /**
     * Returns the immutable shared empty list; callers must not add to it.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    @Override
    public PreloadInfo getPreloadInfo(String packageName) {
        // The second argument is the number of bind arguments; the query is taken from Room's pool
        // and must be released.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from room_app_preload_db where package_name = ?", 1);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        // Room throws here if the call is made inside a suspending transaction, where blocking
        // queries are not allowed.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = RoomDbUtils.query(this.database, query, false, null);
        try {
            // Column positions are found by name, so this mapping does not depend on the table's
            // column order.
            int packageNameIndex = CursorIndexUtils.getColumnIndex(cursor, "package_name");
            int versionCodeIndex = CursorIndexUtils.getColumnIndex(cursor, "versionCode");
            int versionNameIndex = CursorIndexUtils.getColumnIndex(cursor, "versionName");
            int iconUrlIndex = CursorIndexUtils.getColumnIndex(cursor, "iconUrl");
            int hashIndex = CursorIndexUtils.getColumnIndex(cursor, "hash");
            int sizeIndex = CursorIndexUtils.getColumnIndex(cursor, "size");
            int certificateIndex = CursorIndexUtils.getColumnIndex(cursor, "certificate");
            int signatureIndex = CursorIndexUtils.getColumnIndex(cursor, "signature");
            int certificateTtlIndex = CursorIndexUtils.getColumnIndex(cursor, "certificateTTL");
            int gameIndex = CursorIndexUtils.getColumnIndex(cursor, "game");
            int leagueAppIdIndex = CursorIndexUtils.getColumnIndex(cursor, "leagueAppId");
            int appIdIndex = CursorIndexUtils.getColumnIndex(cursor, "appId");
            PreloadInfo preloadInfo = null;
            // Only the first row is read; with package_name as the match, at most one row is
            // expected.
            if (cursor.moveToFirst()) {
                PreloadInfo rowInfo = new PreloadInfo(cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex));
                rowInfo.setVersionCode(cursor.isNull(versionCodeIndex) ? null : Integer.valueOf(cursor.getInt(versionCodeIndex)));
                rowInfo.setVersionName(cursor.isNull(versionNameIndex) ? null : cursor.getString(versionNameIndex));
                rowInfo.setIconUrl(cursor.isNull(iconUrlIndex) ? null : cursor.getString(iconUrlIndex));
                rowInfo.setHash(cursor.isNull(hashIndex) ? null : cursor.getString(hashIndex));
                rowInfo.setSize(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                rowInfo.setCertificate(cursor.isNull(certificateIndex) ? null : cursor.getString(certificateIndex));
                rowInfo.setSignature(cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex));
                // certificateTTL and game are read as primitives with no NULL check, unlike the
                // other columns.
                rowInfo.setCertificateTtl(cursor.getLong(certificateTtlIndex));
                rowInfo.setGame(cursor.getInt(gameIndex));
                rowInfo.setLeagueAppId(cursor.isNull(leagueAppIdIndex) ? null : cursor.getString(leagueAppIdIndex));
                rowInfo.setAppId(cursor.isNull(appIdIndex) ? null : cursor.getString(appIdIndex));
                preloadInfo = rowInfo;
            }
            // null when no row has this package name.
            return preloadInfo;
        } finally {
            // Closing the cursor and releasing the query in finally returns the pooled query even
            // if reading throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(PreloadInfo preloadInfo) {
        this.database.assertNotSuspendingTransaction();
        // The insert commits only if setTransactionSuccessful is reached; a thrown error makes
        // endTransaction roll it back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(preloadInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int countPreloadInfos() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from room_app_preload_db", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = RoomDbUtils.query(this.database, query, false, null);
        try {
            // count(*) always yields one row, so the 0 fallback is reached only if the cursor is
            // empty.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deletePreloadInfoByPackage(String packageName) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is taken from its pool before binding and must be handed back in
        // the finally block.
        TimedValue statement = this.deleteByPackageStatement.acquire();
        if (packageName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, packageName);
        }
        this.database.beginTransaction();
        try {
            // Runs inside a transaction, so the delete is rolled back if marking success is never
            // reached.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction so the statement can be reused by the next call.
            this.deleteByPackageStatement.release(statement);
        }
    }

    @Override
    public int deletePreloadInfo(PreloadInfo preloadInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is 0 when no row has this package
            // name.
            int deleted = this.deletionAdapter.handle(preloadInfo) + 0;
            this.database.setTransactionSuccessful();
            return deleted;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public PreloadInfo getFirstPreloadInfo() {
        // With LIMIT 1 and no ORDER BY, SQLite picks which row comes back. Returns null when the
        // table is empty.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from room_app_preload_db limit 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = RoomDbUtils.query(this.database, query, false, null);
        try {
            int packageNameIndex = CursorIndexUtils.getColumnIndex(cursor, "package_name");
            int versionCodeIndex = CursorIndexUtils.getColumnIndex(cursor, "versionCode");
            int versionNameIndex = CursorIndexUtils.getColumnIndex(cursor, "versionName");
            int iconUrlIndex = CursorIndexUtils.getColumnIndex(cursor, "iconUrl");
            int hashIndex = CursorIndexUtils.getColumnIndex(cursor, "hash");
            int sizeIndex = CursorIndexUtils.getColumnIndex(cursor, "size");
            int certificateIndex = CursorIndexUtils.getColumnIndex(cursor, "certificate");
            int signatureIndex = CursorIndexUtils.getColumnIndex(cursor, "signature");
            int certificateTtlIndex = CursorIndexUtils.getColumnIndex(cursor, "certificateTTL");
            int gameIndex = CursorIndexUtils.getColumnIndex(cursor, "game");
            int leagueAppIdIndex = CursorIndexUtils.getColumnIndex(cursor, "leagueAppId");
            int appIdIndex = CursorIndexUtils.getColumnIndex(cursor, "appId");
            PreloadInfo preloadInfo = null;
            if (cursor.moveToFirst()) {
                PreloadInfo rowInfo = new PreloadInfo(cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex));
                rowInfo.setVersionCode(cursor.isNull(versionCodeIndex) ? null : Integer.valueOf(cursor.getInt(versionCodeIndex)));
                rowInfo.setVersionName(cursor.isNull(versionNameIndex) ? null : cursor.getString(versionNameIndex));
                rowInfo.setIconUrl(cursor.isNull(iconUrlIndex) ? null : cursor.getString(iconUrlIndex));
                rowInfo.setHash(cursor.isNull(hashIndex) ? null : cursor.getString(hashIndex));
                rowInfo.setSize(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                rowInfo.setCertificate(cursor.isNull(certificateIndex) ? null : cursor.getString(certificateIndex));
                rowInfo.setSignature(cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex));
                rowInfo.setCertificateTtl(cursor.getLong(certificateTtlIndex));
                rowInfo.setGame(cursor.getInt(gameIndex));
                rowInfo.setLeagueAppId(cursor.isNull(leagueAppIdIndex) ? null : cursor.getString(leagueAppIdIndex));
                rowInfo.setAppId(cursor.isNull(appIdIndex) ? null : cursor.getString(appIdIndex));
                preloadInfo = rowInfo;
            }
            return preloadInfo;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
