/*
 * Room data-access interface over the room_app_preload_db table, keyed by package name. It counts
 * or fetches rows by their type column, looks rows up by one package name or a list of them,
 * inserts with replace on conflict, and deletes either one entity or every row of a package name.
 * Room generates the implementation from the annotations.
 */
package com.huawei.fastapp.distribute.preload.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * dao for preload info entry
 */
@Dao
interface PreloadDao {
    /**
     * Returns 0 when no row has the given type.
     */
    @Query("select count(*) from room_app_preload_db where type = :type")
    fun countByType(type: String): Int

    @Query("select * from room_app_preload_db where type = :type limit 1")
    fun findFirstByType(type: String): PreloadInfoEntry?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(updateInfo: PreloadInfoEntry)

    @Delete
    fun delete(preloadInfo: PreloadInfoEntry): Int

    @Query("DELETE FROM room_app_preload_db WHERE package_name = :packageName")
    fun deleteByPackageName(packageName: String)

    @Query("select * from room_app_preload_db where package_name = :packageName")
    fun findByPackageName(packageName: String): PreloadInfoEntry?

    @Query("select * from room_app_preload_db where package_name in (:packageNames)")
    fun findByPackageNames(packageNames: List<String>): List<PreloadInfoEntry>
}
