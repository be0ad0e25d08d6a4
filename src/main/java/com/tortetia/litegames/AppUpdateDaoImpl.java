/*
 * Stores and reads per-package update records in a Room table, using two statement adapters built
 * once in the constructor. Insert writes all four string columns with INSERT OR REPLACE, so a row
 * that conflicts with the new one is replaced rather than failing. Delete removes rows by the
 * record's package name. Lookup copies at most the first matching row into a new record. Each
 * method first asserts that no suspending transaction is active, and insert and delete each run in
 * their own transaction.
 */
package com.tortetia.litegames;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;

public final class AppUpdateDaoImpl implements AppUpdateDao {
   private final EntityDeletionOrUpdateAdapter<RpkUpdateRecord> __deletionAdapterOfRpkUpdateRecord;
   private final EntityInsertionAdapter<RpkUpdateRecord> __insertionAdapterOfRpkUpdateRecord;
   private final RoomDatabase __db;

   public AppUpdateDaoImpl(RoomDatabase db) {
      this.__db = db;
      // Parameter indexes follow the column list: 1 package_name, 2 version_code, 3 app_sha256, 4
      // app_url. Any null field is bound as SQL NULL.
      this.__insertionAdapterOfRpkUpdateRecord = new EntityInsertionAdapter<RpkUpdateRecord>(db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `room_app_update_db` (`package_name`,`version_code`,`app_sha256`,`app_url`) VALUES (?,?,?,?)";
         }

         @Override
         public void bind(TimedValue stmt, RpkUpdateRecord value) {
            if (value.getPackageName() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getPackageName());
            }

            if (value.getVersionCode() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getVersionCode());
            }

            if (value.getAppSha256() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getAppSha256());
            }

            if (value.getAppUrl() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getAppUrl());
            }

         }
      };
      // Only the package name is bound, so every other field of the passed record is ignored when
      // choosing the rows to delete.
      this.__deletionAdapterOfRpkUpdateRecord = new EntityDeletionOrUpdateAdapter<RpkUpdateRecord>(db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `room_app_update_db` WHERE `package_name` = ?";
         }

         @Override
         public void bind(TimedValue stmt, RpkUpdateRecord value) {
            if (value.getPackageName() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getPackageName());
            }

         }
      };
   }

   /**
    * Returns an empty list because every column is bound and read as a plain string, so no
    * converters are needed.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public int delete(final RpkUpdateRecord updateInfo) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      int total;
      try {
         // handle returns the number of rows removed, which is 0 when no row has that package
         // name. The added 0 does not change the count.
         total = 0 + this.__deletionAdapterOfRpkUpdateRecord.handle(updateInfo);
         this.__db.setTransactionSuccessful();
      } finally {
         // endTransaction runs in finally, so if the adapter throws before
         // setTransactionSuccessful, the transaction is rolled back instead of committed.
         this.__db.endTransaction();
      }

      return total;
   }

   @Override
   public RpkUpdateRecord findByPackageName(final String packageName) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from room_app_update_db where package_name = ?", 1);
      // A null name is bound as NULL, and in SQL "package_name = NULL" matches no row, so a null
      // argument always leads to a null result.
      if (packageName == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, packageName);
      }

      this.__db.assertNotSuspendingTransaction();
      RoomDatabase db = this.__db;
      String nullValue = null;
      RpkUpdateRecord record = null;
      Cursor cursor = DbQueryHelper.query(db, query, false, null);

      try {
         // Column positions are looked up by name once, so the reads below do not depend on the
         // column order that select * returns.
         int packageNameIndex = CursorHelper.getColumnIndexOrThrow(cursor, "package_name");
         int versionCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "version_code");
         int appSha256Index = CursorHelper.getColumnIndexOrThrow(cursor, "app_sha256");
         int appUrlIndex = CursorHelper.getColumnIndexOrThrow(cursor, "app_url");
         // Only the first row is read. An empty result leaves record null, and that null is what
         // the method returns.
         if (cursor.moveToFirst()) {
            String packageValue;
            if (cursor.isNull(packageNameIndex)) {
               packageValue = null;
            } else {
               packageValue = cursor.getString(packageNameIndex);
            }

            record = new RpkUpdateRecord(packageValue);
            String value;
            if (cursor.isNull(versionCodeIndex)) {
               value = null;
            } else {
               value = cursor.getString(versionCodeIndex);
            }

            record.setVersionCode(value);
            if (cursor.isNull(appSha256Index)) {
               value = null;
            } else {
               value = cursor.getString(appSha256Index);
            }

            record.setAppSha256(value);
            // The variable still holds the app_sha256 value, so it is reset to null before app_url
            // is read. Otherwise a NULL url would copy the hash.
            value = nullValue;
            if (!cursor.isNull(appUrlIndex)) {
               value = cursor.getString(appUrlIndex);
            }

            record.setAppUrl(value);
         }
      } finally {
         // Closing the cursor and releasing the pooled query both happen in finally, so they run
         // even when reading a column throws.
         cursor.close();
         query.release();
      }

      return record;
   }

   @Override
   public void insert(final RpkUpdateRecord updateInfo) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfRpkUpdateRecord.insert(updateInfo);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }
}
