/*
 * Stores and reads white list strings keyed by an integer type through the networkLessWhiteDao of
 * the QuickModuleRoomDatabase instance. Writes arrive as a batch of Pair2 values whose first value
 * is the type and whose second is the list. Each pair is saved on its own by the private
 * single-row writer, which builds a new entity and treats a positive DAO result as success. Reads
 * return the stored list, or null when the DAO or the row is missing.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import android.content.Context

import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase
import com.tortetia.litegames.Pair2

/**
 * 弱网白名单数据操作类
 *
 */
class NetworkLessWhiteListRepository {
    /**
     * 查询白名单数据库记录
     */
    fun queryWhiteListEntity(context: Context, type: Int): String? {
        val whiteListDao = QuickModuleRoomDatabase.getInstance(context).networkLessWhiteDao

        if (whiteListDao == null) {
            return null
        }
        val networkLessWhiteListEntity: NetworkLessWhiteListEntity? =
            whiteListDao.getNetworkLessWhiteList(type)
        return networkLessWhiteListEntity?.whiteList
    }

    /**
     * 插入或更新白名单数据表数据
     */
    private fun insertOrUpdateWhiteListEntity(context: Context,
        type: Int,
        whiteList: String
    ): Boolean {
        val whiteListDao = QuickModuleRoomDatabase.getInstance(context).networkLessWhiteDao
        if (whiteListDao == null) {
            FastLogUtils.wF(TAG, "insertOrUpdateWhiteListEntity dao is null")
            return false
        }
        val networkLessWhiteListEntity = NetworkLessWhiteListEntity()
        networkLessWhiteListEntity.apply {
            this.type = type
            this.whiteList = whiteList
        }

        // For example, a DAO result of 1 logs success and returns true, while 0 logs an error and
        // returns false.
        if (whiteListDao.insertOrUpdateNetworkLessWhiteList(networkLessWhiteListEntity) > 0) {
            FastLogUtils.iF(TAG, "add networkLessWhiteList success. type: $type")
            return true
        } else {
            FastLogUtils.eF(TAG, "add networkLessWhiteList failed. type: $type")
            return false
        }
    }

    /**
     * Per-entry results are dropped, so a failed or skipped entry does not stop the rest of the
     * batch; an empty list writes nothing beyond this log line.
     */
    fun insertOrUpdateWhiteListEntities(context: Context, batchData: List<Pair2<Int, String>>) {
        FastLogUtils.iF(TAG, "insertOrUpdateWhiteListEntities")
        batchData.forEach {
            insertOrUpdateWhiteListEntity(context, it.first, it.second)
        }
    }

    companion object {
        private const val TAG = "NetworkLessWhiteListRepository"
    }
}
