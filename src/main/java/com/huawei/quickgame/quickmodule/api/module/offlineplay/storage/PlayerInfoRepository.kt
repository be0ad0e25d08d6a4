/*
 * Keeps player info strings per appId through the playerInfoDao of the QuickModuleRoomDatabase
 * instance. The read side returns the info of whichever single row the DAO's any-row query yields,
 * not a row chosen by appId. The write side loads the row for the appId, updates its player info
 * or builds a new entity, then passes it to the DAO and counts a positive result as success.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import android.content.Context

import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase

/**
 * playerInfo数据操作类
 *
 */
class PlayerInfoRepository {
    /**
     * 查询playerInfo数据库记录
     */
    fun queryAnyPlayerInfo(context: Context): String? {
        val playerInfoDao = QuickModuleRoomDatabase.getInstance(context).playerInfoDao

        if (playerInfoDao == null) {
            return null
        }
        // When several apps have rows, the any-row query decides which one comes back; a null DAO,
        // no row or a null info all give null.
        val playerInfo = playerInfoDao.getAnyPlayerInfo()
        var playerInfoJson: String? = null
        if (playerInfo?.playerInfo != null) {
            playerInfoJson = try {
                playerInfo.playerInfo
            } catch (e: Exception) {
                FastLogUtils.wF(TAG, "parse playerInfo to JSON failed.")
                null
            }
        }
        return playerInfoJson
    }

    /**
     * 插入或更新数据库
     */
    fun insertOrUpdatePlayerInfoEntity(
        context: Context,
        appId: String, playerInfo: String
    ): Boolean {
        val playerInfoDao = QuickModuleRoomDatabase.getInstance(context).playerInfoDao
        if (playerInfoDao == null) {
            FastLogUtils.wF(TAG, "insertOrUpdatePlayerInfoEntity dao is null")
            return false
        }

        // 获取表里已存在的数据，有就update，没有新增insert
        val entity = playerInfoDao.getPlayerInfo(appId)?.apply {
            this.playerInfo = playerInfo
        } ?: PlayerInfoEntity().apply {
            this.appId = appId
            this.playerInfo = playerInfo
        }

        // A positive result returns true; zero or below logs an error and returns false.
        if (playerInfoDao.insertOrUpdatePlayerInfo(entity) > 0) {
            FastLogUtils.iF(TAG, "add PlayerInfoEntity success. appId: $appId")
            return true
        } else {
            FastLogUtils.eF(TAG, "add PlayerInfoEntity failed. appId: $appId")
            return false
        }
    }

    companion object {
        private const val TAG = "PlayerInfoRepository"
    }
}
