/*
 * Room data access for room_app_subpackage_install_db, whose rows pair a packageName with a
 * subpackageName. findByPackageName returns a package's rows, findBySubpackage one row, insert
 * overwrites a conflicting row, and deleteByPackageName removes all of a package's rows.
 */
package com.tortetia.litegames

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SubPackageInstallDao {

    @Query("select * from room_app_subpackage_install_db where packageName = :packageName")
    fun findByPackageName(packageName: String): List<SubpackageInstallEntity>?

    @Query("select * from room_app_subpackage_install_db where packageName = :packageName and subpackageName = :subpackageName")
    fun findBySubpackage(packageName: String, subpackageName: String?): SubpackageInstallEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(dbInfo: SubpackageInstallEntity)

    @Query("delete from room_app_subpackage_install_db where packageName = :packageName")
    fun deleteByPackageName(packageName: String)

}
