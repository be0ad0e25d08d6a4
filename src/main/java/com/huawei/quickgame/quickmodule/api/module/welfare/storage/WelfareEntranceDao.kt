/*
 * Stores one welfare entrance row per type, package, user and show date, and fetches a row by that
 * full key.
 */
package com.huawei.quickgame.quickmodule.api.module.welfare.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WelfareEntranceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateWelfareEntrance(welfareEntranceEntity: WelfareEntranceEntity): Long

    /**
     * The table name is a literal and must match TABLE_NAME_WELFARE; the four conditions cover the
     * whole primary key, so at most one row matches.
     */
    @Query("select * from welfare_entrance_display_db where type = :type and packageName = :packageName " +
            "and userId = :userId and showDate = :showDate limit 1")
    fun getWelfareEntrance(type: String, packageName: String,
                                  userId: String, showDate: String): WelfareEntranceEntity?
}
