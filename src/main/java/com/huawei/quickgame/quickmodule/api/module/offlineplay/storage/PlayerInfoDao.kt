package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * playerInfo数据表操作类
 *
 */
@Dao
interface PlayerInfoDao {
    /**
     * 查询单条playerInfo数据
     */
    @Query("select * from player_info_db where app_id = :appId limit 1")
    fun getPlayerInfo(appId: String): PlayerInfoEntity?

    /**
     * 查询任一playerInfo数据
     */
    @Query("select * from player_info_db limit 1")
    fun getAnyPlayerInfo(): PlayerInfoEntity?

    /**
     * 插入或更新playerInfo数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdatePlayerInfo(playerInfoEntity: PlayerInfoEntity): Long

    /**
     * 删除单条playerInfo数据
     */
    @Query("delete from player_info_db where app_id = :appId")
    fun delPlayerInfo(appId: String)
}
