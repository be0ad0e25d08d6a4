/*
 * Room access for the cover table, keyed by package name. The obsolete query sorts newest first
 * and, because SQLite treats LIMIT -1 as no limit, returns every row after the 100 most recent.
 * For example, 130 rows yield the 30 oldest.
 */
package com.huawei.quickgame.quickmodule.api.module.cover.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CoverInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateCoverInfo(coverInfoEntity: CoverInfoEntity): Long

    @Query("select * from cover_info_db where packageName = :packageName limit 1")
    fun getCoverInfo(packageName: String): CoverInfoEntity?

    /**
     * 最近更新的100条之外的封面信息
     */
    @Query("select * from cover_info_db order by lastUpdateTime desc limit -1 offset 100")
    fun getObsoleteCoverInfo(): MutableList<CoverInfoEntity>

    @Query("delete from cover_info_db where packageName = :packageName")
    fun delCoverInfo(packageName: String): Int
}
