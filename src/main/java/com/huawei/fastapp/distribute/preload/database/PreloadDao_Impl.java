/*
 * Reads and writes rows of the room_app_preload_db table as PreloadInfoEntry objects through
 * Room's SQLite layer. Writes go through three helpers built once in the constructor: an
 * insert-or-replace adapter that binds all sixteen columns, a delete adapter keyed on
 * package_name, and a shared delete statement bound by hand. Reads take a pooled RoomSQLiteQuery,
 * bind parameters, run it through DBUtil, copy each cursor row field by field into an entry, and
 * release cursor and query in finally blocks. Each public method first asserts it is not inside a
 * suspending transaction, and each write runs in its own transaction.
 */
package com.huawei.fastapp.distribute.preload.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements PreloadDao against one RoomDatabase; its only state is the final fields set in the
 * constructor, so one instance serves every call on that database.
 */
public final class PreloadDao_Impl implements PreloadDao {

    /**
     * Database that every query and transaction runs on; it is also handed to each write helper so
     * they compile their statements against it.
     */
    private final RoomDatabase database;
    /**
     * Binds the sixteen entry fields into an INSERT OR REPLACE; used only by insertOrReplace.
     */
    private final EntityInsertionAdapter<PreloadInfoEntry> insertionAdapter;
    /**
     * Deletes by the entity's package name; used only by delete, which returns its affected-row
     * count.
     */
    private final EntityDeletionOrUpdateAdapter<PreloadInfoEntry> deletionAdapter;
    /**
     * Reusable compiled DELETE bound with a bare package name; used by deleteByPackageName, which
     * needs no entity.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Builds the three write helpers from their SQL text; no rows are read or written here.
     */
    public PreloadDao_Impl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PreloadInfoEntry>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // Column order here fixes the parameter indexes used in bind: package_name is 1,
                // versionCode 2, and so on to type at 16. With OR REPLACE, an insert that
                // conflicts with an existing row on a unique or primary key removes that row and
                // writes this one instead.
                return "INSERT OR REPLACE INTO `room_app_preload_db` (`package_name`,`versionCode`,`versionName`,`iconUrl`,`hash`,`size`,`certificate`,`signature`,`certificateTTL`,`game`,`leagueAppId`,`appId`,`agingLevel`,`iconBitmap`,`appName`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills each placeholder from the entity; nullable object fields go through bindNull
            // when null, since bindString and bindLong take no null. Adding or moving a column
            // means changing the SQL and these indexes together.
            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull PreloadInfoEntry entity) {
                if (entity.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPackageName());
                }

                if (entity.getVersionCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getVersionCode());
                }

                if (entity.getVersionName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getVersionName());
                }

                if (entity.getIconUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getIconUrl());
                }

                if (entity.getHash() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getHash());
                }

                if (entity.getSize() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getSize());
                }

                if (entity.getCertificate() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getCertificate());
                }

                if (entity.getSignature() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSignature());
                }

                // certificateTTL and game, like agingLevel at index 13, are bound straight with
                // bindLong and no null branch.
                statement.bindLong(9, entity.getCertificateTTL());
                statement.bindLong(10, entity.getGame());
                if (entity.getLeagueAppId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getLeagueAppId());
                }
                if (entity.getAppId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAppId());
                }
                statement.bindLong(13, entity.getAgingLevel());
                if (entity.getIconBitmap() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getIconBitmap());
                }
                if (entity.getAppName() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getAppName());
                }
                // type is the column that findFirstByType and countByType filter on.
                if (entity.getType() == null) {
                    statement.bindNull(16);
                }
                else {
                    statement.bindString(16, entity.getType());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PreloadInfoEntry>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // Deletes every row whose package_name equals the entity's; no other field of the
                // entity plays a part.
                return "DELETE FROM `room_app_preload_db` WHERE `package_name` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull PreloadInfoEntry entity) {
                // A null package name binds SQL NULL, and since NULL = NULL is not true in SQL, no
                // row is deleted.
                if (entity.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPackageName());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                // Same filter as the delete adapter, but the value is bound directly from a String
                // argument.
                return "DELETE FROM room_app_preload_db WHERE package_name = ?";
            }
        };
    }

    /**
     * Reports that this DAO needs no Room type converters; every bound column is a String or a
     * number.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns the entry whose package_name matches, or null when there is none; if several rows
     * matched, only the first one from the cursor is mapped.
     */
    @Override
    public PreloadInfoEntry findByPackageName(String packageName) {
        // Takes a query object from Room's pool with one argument slot; it must be released, which
        // the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from room_app_preload_db where package_name = ?", 1);
        // Binding null gives package_name = NULL, which matches no row, so a null name returns
        // null.
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }

        // Room's check that throws when this blocking call is made from a coroutine context
        // inherited from a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor (false) and with no cancellation signal
        // (null).
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        PreloadInfoEntry result;
        try {
            // All sixteen indexes are looked up before any row is read, so a missing column throws
            // at once instead of filling the wrong fields.
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            int versionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionName");
            int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconUrl");
            int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int certificateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "certificate");
            int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
            int certificateTtlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "certificateTTL");
            int gameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game");
            int leagueAppIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leagueAppId");
            int appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
            int agingLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "agingLevel");
            int iconBitmapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconBitmap");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");

            // moveToFirst is false on an empty result, which leads to the null return below.
            if (cursor.moveToFirst()) {
                String packageKey;
                if (cursor.isNull(packageNameIndex)) {
                    packageKey = null;
                } else {
                    packageKey = cursor.getString(packageNameIndex);
                }
                // package_name goes through the constructor; every other field is applied with a
                // setter.
                PreloadInfoEntry entry = new PreloadInfoEntry(packageKey);

                Long versionCode;
                // Nullable Long columns are checked with isNull first because getLong has no way
                // to return SQL NULL; a NULL versionCode stays null rather than becoming a number.
                if (cursor.isNull(versionCodeIndex)) {
                    versionCode = null;
                } else {
                    versionCode = cursor.getLong(versionCodeIndex);
                }

                entry.setVersionCode(versionCode);
                String versionName;
                if (cursor.isNull(versionNameIndex)) {
                    versionName = null;
                } else {
                    versionName = cursor.getString(versionNameIndex);
                }

                entry.setVersionName(versionName);
                String iconUrl;
                if (cursor.isNull(iconUrlIndex)) {
                    iconUrl = null;
                } else {
                    iconUrl = cursor.getString(iconUrlIndex);
                }

                entry.setIconUrl(iconUrl);

                String hash;
                if (cursor.isNull(hashIndex)) {
                    hash = null;
                } else {
                    hash = cursor.getString(hashIndex);
                }

                entry.setHash(hash);

                Long size;
                if (cursor.isNull(sizeIndex)) {
                    size = null;
                } else {
                    size = cursor.getLong(sizeIndex);
                }

                entry.setSize(size);
                String certificate;
                if (cursor.isNull(certificateIndex)) {
                    certificate = null;
                } else {
                    certificate = cursor.getString(certificateIndex);
                }

                entry.setCertificate(certificate);

                String signature;
                if (cursor.isNull(signatureIndex)) {
                    signature = null;
                } else {
                    signature = cursor.getString(signatureIndex);
                }

                entry.setSignature(signature);
                // certificateTTL, game and agingLevel are read with getLong or getInt and no
                // isNull check, matching how bind writes them as plain numbers.
                entry.setCertificateTTL(cursor.getLong(certificateTtlIndex));
                entry.setGame(cursor.getInt(gameIndex));

                String leagueAppId;
                if (cursor.isNull(leagueAppIdIndex)) {
                    leagueAppId = null;
                } else {
                    leagueAppId = cursor.getString(leagueAppIdIndex);
                }
                entry.setLeagueAppId(leagueAppId);

                String appId;
                if (cursor.isNull(appIdIndex)) {
                    appId = null;
                } else {
                    appId = cursor.getString(appIdIndex);
                }
                entry.setAppId(appId);

                entry.setAgingLevel(cursor.getInt(agingLevelIndex));

                String iconBitmap;
                if (cursor.isNull(iconBitmapIndex)) {
                    iconBitmap = null;
                } else {
                    iconBitmap = cursor.getString(iconBitmapIndex);
                }
                entry.setIconBitmap(iconBitmap);

                String appName;
                if (cursor.isNull(appNameIndex)) {
                    appName = null;
                } else {
                    appName = cursor.getString(appNameIndex);
                }
                entry.setAppName(appName);

                String type;
                if (cursor.isNull(typeIndex)) {
                    type = null;
                }
                else {
                    type = cursor.getString(typeIndex);
                }
                entry.setType(type);

                result = entry;
            } else {
                // No matching row: the caller gets null, not an empty entry.
                result = null;
            }
        } finally {
            // Closing the cursor and releasing the query here runs on both the normal and the
            // exception path, so a failed mapping still returns the query to the pool.
            cursor.close();
            query.release();
        }
        return result;
    }


    /**
     * Returns one entry whose type equals the argument, or null if none; the mapping is the same
     * field-by-field copy as in findByPackageName.
     */
    @Override
    public PreloadInfoEntry findFirstByType(String type)
    {
        // limit 1 caps the result at one row; with no ORDER BY, which matching row comes back is
        // left to SQLite.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from room_app_preload_db where type = ? limit 1", 1);
        // A null type binds NULL, and type = NULL matches nothing, so null is returned.
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        PreloadInfoEntry result;
        try {
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            int versionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionName");
            int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconUrl");
            int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int certificateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "certificate");
            int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
            int certificateTtlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "certificateTTL");
            int gameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game");
            int leagueAppIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leagueAppId");
            int appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
            int agingLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "agingLevel");
            int iconBitmapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconBitmap");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");

            if (cursor.moveToFirst()) {
                String packageKey;
                if (cursor.isNull(packageNameIndex)) {
                    packageKey = null;
                } else {
                    packageKey = cursor.getString(packageNameIndex);
                }
                PreloadInfoEntry entry = new PreloadInfoEntry(packageKey);

                Long versionCode;
                if (cursor.isNull(versionCodeIndex)) {
                    versionCode = null;
                } else {
                    versionCode = cursor.getLong(versionCodeIndex);
                }

                entry.setVersionCode(versionCode);
                String versionName;
                if (cursor.isNull(versionNameIndex)) {
                    versionName = null;
                } else {
                    versionName = cursor.getString(versionNameIndex);
                }

                entry.setVersionName(versionName);
                String iconUrl;
                if (cursor.isNull(iconUrlIndex)) {
                    iconUrl = null;
                } else {
                    iconUrl = cursor.getString(iconUrlIndex);
                }

                entry.setIconUrl(iconUrl);

                String hash;
                if (cursor.isNull(hashIndex)) {
                    hash = null;
                } else {
                    hash = cursor.getString(hashIndex);
                }

                entry.setHash(hash);

                Long size;
                if (cursor.isNull(sizeIndex)) {
                    size = null;
                } else {
                    size = cursor.getLong(sizeIndex);
                }

                entry.setSize(size);
                String certificate;
                if (cursor.isNull(certificateIndex)) {
                    certificate = null;
                } else {
                    certificate = cursor.getString(certificateIndex);
                }

                entry.setCertificate(certificate);

                String signature;
                if (cursor.isNull(signatureIndex)) {
                    signature = null;
                } else {
                    signature = cursor.getString(signatureIndex);
                }

                entry.setSignature(signature);
                entry.setCertificateTTL(cursor.getLong(certificateTtlIndex));
                entry.setGame(cursor.getInt(gameIndex));

                String leagueAppId;
                if (cursor.isNull(leagueAppIdIndex)) {
                    leagueAppId = null;
                } else {
                    leagueAppId = cursor.getString(leagueAppIdIndex);
                }
                entry.setLeagueAppId(leagueAppId);

                String appId;
                if (cursor.isNull(appIdIndex)) {
                    appId = null;
                } else {
                    appId = cursor.getString(appIdIndex);
                }
                entry.setAppId(appId);

                entry.setAgingLevel(cursor.getInt(agingLevelIndex));

                String iconBitmap;
                if (cursor.isNull(iconBitmapIndex)) {
                    iconBitmap = null;
                } else {
                    iconBitmap = cursor.getString(iconBitmapIndex);
                }
                entry.setIconBitmap(iconBitmap);

                String appName;
                if (cursor.isNull(appNameIndex)) {
                    appName = null;
                } else {
                    appName = cursor.getString(appNameIndex);
                }
                entry.setAppName(appName);

                // Named entryType because a local called type would clash with the method's
                // parameter of that name.
                String entryType;
                if (cursor.isNull(typeIndex)) {
                    entryType = null;
                }
                else {
                    entryType = cursor.getString(typeIndex);
                }
                entry.setType(entryType);

                result = entry;
            } else {
                result = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    /**
     * Writes one entry inside its own transaction; an existing conflicting row is replaced, not
     * kept.
     */
    @Override
    public void insertOrReplace(PreloadInfoEntry preloadInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(preloadInfo);
            // Marks the transaction for commit; if insert throws, this line is skipped and
            // endTransaction rolls the insert back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Deletes all rows with this package name without needing an entity; the affected-row count
     * from executeUpdateDelete is discarded.
     */
    @Override
    public void deleteByPackageName(String packageName) {
        this.database.assertNotSuspendingTransaction();
        // Takes the shared compiled statement; it must go back through release, which the outer
        // finally does even if the transaction fails.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        if (packageName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, packageName);
        }

        try {
            // The delete runs in its own transaction and is committed only after
            // executeUpdateDelete returns normally.
            this.database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteStatement.release(statement);
        }

    }

    /**
     * Returns how many rows have this type; a null type counts nothing, since type = NULL is never
     * true.
     */
    @Override
    public int countByType(String type)
    {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from room_app_preload_db where type = ?", 1);
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {
            int count;
            // count(*) yields a single row even when nothing matches, so the zero branch is
            // reached only on an empty cursor.
            if (cursor.moveToFirst()) {
                // Column 0 is the only column the count query returns.
                count = cursor.getInt(0);
            }
            else {
                count = 0;
            }

            return count;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Deletes the row matching the entity's package name and returns the number of rows removed, 0
     * when none matched.
     */
    @Override
    public int delete(PreloadInfoEntry preloadInfo) {
        this.database.assertNotSuspendingTransaction();
        int deleted;
        this.database.beginTransaction();

        try {
            // handle binds the entity and returns the affected-row count; an exception skips
            // setTransactionSuccessful and the delete is rolled back.
            deleted = this.deletionAdapter.handle(preloadInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return deleted;
    }

    /**
     * Returns the entries whose package_name is in the given list, in cursor order rather than
     * list order; names with no row are simply absent, and a duplicated name does not duplicate
     * its row.
     */
    @Override
    public List<PreloadInfoEntry> findByPackageNames(List<String> packageNames) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("select * from room_app_preload_db where package_name in (");
        // The placeholder count equals the list size; a null list throws NullPointerException
        // here.
        int argCount = packageNames.size();
        // For three names this builds select * from room_app_preload_db where package_name in
        // (?,?,?).
        StringUtil.appendPlaceholders(builder, argCount);
        builder.append(")");
        String sql = builder.toString();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int index = 1;

        // index starts at 1 and advances with the iterator, so the k-th name binds to placeholder
        // k; for ["a", null] it binds "a" to 1 and NULL to 2.
        for (Iterator<String> iterator = packageNames.iterator(); iterator.hasNext(); ++index) {
            String name = iterator.next();
            if (name == null) {
                // A NULL in the IN list matches no row, so null names add nothing to the result.
                query.bindNull(index);
            } else {
                query.bindString(index, name);
            }
        }

        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        List<PreloadInfoEntry> result;
        try {
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            int versionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionName");
            int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconUrl");
            int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int certificateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "certificate");
            int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
            int certificateTtlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "certificateTTL");
            int gameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game");
            int leagueAppIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leagueAppId");
            int appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
            int agingLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "agingLevel");
            int iconBitmapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconBitmap");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            // Sized to the cursor's row count so adding entries never grows the list.
            List<PreloadInfoEntry> entries = new ArrayList<>(cursor.getCount());

            // The fresh cursor sits before the first row, so moveToNext visits every row starting
            // with the first; an empty result returns an empty list, never null.
            while (cursor.moveToNext()) {
                String packageKey;
                if (cursor.isNull(packageNameIndex)) {
                    packageKey = null;
                } else {
                    packageKey = cursor.getString(packageNameIndex);
                }

                PreloadInfoEntry entry = new PreloadInfoEntry(packageKey);
                Long versionCode;
                if (cursor.isNull(versionCodeIndex)) {
                    versionCode = null;
                } else {
                    // Boxes the long explicitly, giving the same result as the autoboxing in the
                    // single-row finders.
                    versionCode = Long.valueOf(cursor.getLong(versionCodeIndex));
                }

                entry.setVersionCode(versionCode);
                String versionName;
                if (cursor.isNull(versionNameIndex)) {
                    versionName = null;
                } else {
                    versionName = cursor.getString(versionNameIndex);
                }

                entry.setVersionName(versionName);

                String iconUrl;
                if (cursor.isNull(iconUrlIndex)) {
                    iconUrl = null;
                } else {
                    iconUrl = cursor.getString(iconUrlIndex);
                }

                entry.setIconUrl(iconUrl);

                String hash;
                if (cursor.isNull(hashIndex)) {
                    hash = null;
                } else {
                    hash = cursor.getString(hashIndex);
                }

                entry.setHash(hash);

                Long size;
                if (cursor.isNull(sizeIndex)) {
                    size = null;
                } else {
                    size = cursor.getLong(sizeIndex);
                }

                entry.setSize(size);
                String certificate;
                if (cursor.isNull(certificateIndex)) {
                    certificate = null;
                } else {
                    certificate = cursor.getString(certificateIndex);
                }

                entry.setCertificate(certificate);

                String signature;
                if (cursor.isNull(signatureIndex)) {
                    signature = null;
                } else {
                    signature = cursor.getString(signatureIndex);
                }

                entry.setSignature(signature);
                entry.setCertificateTTL(cursor.getLong(certificateTtlIndex));
                entry.setGame(cursor.getInt(gameIndex));
                String leagueAppId;
                if (cursor.isNull(leagueAppIdIndex)) {
                    leagueAppId = null;
                } else {
                    leagueAppId = cursor.getString(leagueAppIdIndex);
                }
                entry.setLeagueAppId(leagueAppId);

                String appId;
                if (cursor.isNull(appIdIndex)) {
                    appId = null;
                } else {
                    appId = cursor.getString(appIdIndex);
                }
                entry.setAppId(appId);

                entry.setAgingLevel(cursor.getInt(agingLevelIndex));

                String iconBitmap;
                if (cursor.isNull(iconBitmapIndex)) {
                    iconBitmap = null;
                } else {
                    iconBitmap = cursor.getString(iconBitmapIndex);
                }
                entry.setIconBitmap(iconBitmap);

                String appName;
                if (cursor.isNull(appNameIndex)) {
                    appName = null;
                } else {
                    appName = cursor.getString(appNameIndex);
                }
                entry.setAppName(appName);

                String type;
                if (cursor.isNull(typeIndex)) {
                    type = null;
                }
                else {
                    type = cursor.getString(typeIndex);
                }
                entry.setType(type);

                entries.add(entry);
            }

            result = entries;
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }
}
