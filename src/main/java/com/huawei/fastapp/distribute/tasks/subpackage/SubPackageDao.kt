/*
 * Room queries for the subpackage install table. They read or delete all of one package's rows or
 * a single subpackage's row. Inserts use REPLACE, so a clash on ID or on the unique index
 * overwrites the old row.
 */
package com.huawei.fastapp.distribute.tasks.subpackage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SubPackageDao {
    @Query("select * from room_app_subpackage_install_db where packageName = :packageName")
    fun queryByPackage(packageName: String): List<SubPackageEntry>?

    @Query("select * from room_app_subpackage_install_db where packageName = :packageName and subpackageName = :subpackageName")
    fun queryBySubpackage(packageName: String, subpackageName: String?): SubPackageEntry?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entry: SubPackageEntry)

    /**
     * A null subpackageName compares as SQL NULL, so no row matches and nothing is deleted.
     */
    @Query("delete from room_app_subpackage_install_db where packageName = :packageName and subpackageName = :subpackageName")
    fun deleteBySubpackage(packageName: String, subpackageName: String?)

    @Query("delete from room_app_subpackage_install_db where packageName = :packageName")
    fun deleteByPackage(packageName: String)
}
