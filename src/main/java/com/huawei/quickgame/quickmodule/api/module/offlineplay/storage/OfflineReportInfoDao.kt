/*
 * Looks up, inserts or replaces, and deletes offline report rows by app id; an insert replaces the
 * row it clashes with on a key.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 离线上报数据表操作类
 */
@Dao
interface OfflineReportInfoDao {
    /**
     * Room returns the first matching row, or null when none matches.
     */
    @Query("select * from offline_report_info_db where appId = :appId")
    fun getReportInfo(appId: String): OfflineReportInfoEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateReportInfo(playerInfoEntity: OfflineReportInfoEntity): Long

    /**
     * Deletes every row with this app id.
     */
    @Query("delete from offline_report_info_db where appId = :appId")
    fun deleteReportInfo(appId: String)
}
