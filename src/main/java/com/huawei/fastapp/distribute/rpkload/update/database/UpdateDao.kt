/*
 * Reads and writes update records in the Room table, holding at most one row per package name.
 */
package com.huawei.fastapp.distribute.rpkload.update.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UpdateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(updateInfo: UpdateInfoEntry)

    @Delete
    fun delete(updateInfo: UpdateInfoEntry): Int

    /**
     * Returns null when no row has that package name.
     */
    @Query("select * from room_app_update_db where package_name = :packageName")
    fun findByPackageName(packageName: String): UpdateInfoEntry?
}
