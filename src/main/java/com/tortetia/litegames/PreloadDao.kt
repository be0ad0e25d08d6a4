/*
 * Room queries for preload records keyed by package name: one lookup giving null when no row
 * matches, and one delete.
 */
package com.tortetia.litegames

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PreloadDao {

    @Query("select * from room_app_preload_db where package_name = :packageName")
    fun findByPackageName(packageName: String): PreloadRecord?

    @Query("DELETE FROM room_app_preload_db WHERE package_name = :packageName")
    fun deleteByPackageName(packageName: String)

}
