/*
 * Loads and saves the network-less whitelist row for a type; saving replaces any row with that
 * type and returns the row id.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 免网络白名单数据表操作类
 */
@Dao
interface NetworkLessWhiteListDao {
    /**
     * Returns null when no row has this type.
     */
    @Query("select * from network_less_white_db where type = :type limit 1")
    fun getNetworkLessWhiteList(type: Int): NetworkLessWhiteListEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateNetworkLessWhiteList(networkLessWhiteList: NetworkLessWhiteListEntity): Long
}
