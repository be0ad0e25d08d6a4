/*
 * Room data access for update records in room_app_update_db keyed by package name: lookup gives
 * null when no row matches, insert overwrites a conflicting row, delete returns rows removed.
 */
package com.tortetia.litegames

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.huawei.fastapp.distribute.rpkload.update.database.UpdateInfoEntry

@Dao
interface AppUpdateDao {
    @Query("select * from room_app_update_db where package_name = :packageName")
    fun findByPackageName(packageName: String): UpdateInfoEntry?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entry: UpdateInfoEntry)

    @Delete
    fun delete(entry: UpdateInfoEntry): Int
}
