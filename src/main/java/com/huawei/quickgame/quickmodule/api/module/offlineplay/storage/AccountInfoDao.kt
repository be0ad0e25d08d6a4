/*
 * Reads, replaces and deletes rows of account_info_db by type; an insert replaces the row with the
 * same type.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * accountInfo数据表操作类
 */
@Dao
interface AccountInfoDao {
    /**
     * Returns null when no row has this type.
     */
    @Query("select * from account_info_db where type = :type limit 1")
    fun getAccountInfo(type: Int): AccountInfoEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAccountInfo(accountInfoEntity: AccountInfoEntity): Long

    @Query("delete from account_info_db where type = :type")
    fun delAccountInfo(type: Int)
}
