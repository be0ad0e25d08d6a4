/*
 * Room access for the ad display table: a replacing insert that serves as an upsert, and a lookup
 * of the single row for one ad type, package and user.
 */
package com.huawei.quickgame.quickmodule.api.module.ad.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AdInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAdInfo(adInfoEntity: AdInfoEntity): Long

    @Query("select * from ad_info_db where adType = :adType and packageName = :packageName and userId = :userId limit 1")
    fun getAdInfo(adType: String, packageName: String, userId: String): AdInfoEntity?
}
