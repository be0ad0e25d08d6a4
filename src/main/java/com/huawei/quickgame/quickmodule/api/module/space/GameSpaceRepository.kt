/*
 * Reads and writes game space rows through the DAO taken from the shared QuickModuleRoomDatabase
 * instance. Both queries return null when the DAO is missing and also when the package has no row,
 * so callers cannot tell the two apart. The write loads any existing row, overwrites its fields
 * and saves it with replace-on-conflict, reporting the outcome as a boolean.
 */
package com.huawei.quickgame.quickmodule.api.module.space

import android.content.Context
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase

class GameSpaceRepository {
    fun queryGameSpace(context: Context, packageName: String): String? {
        val gameSpaceDao = QuickModuleRoomDatabase.getInstance(context).gameSpaceDao
            ?: return null

        return gameSpaceDao.getGameSpaceByPackageName(packageName)?.gameSpace
    }

    fun queryGameSpaceUpdateTime(context: Context, packageName: String): Long? {
        val gameSpaceDao = QuickModuleRoomDatabase.getInstance(context).gameSpaceDao
            ?: return null

        return gameSpaceDao.getGameSpaceByPackageName(packageName)?.updateTime
    }

    fun insertOrUpdateGameSpaceEntity(context: Context, packageName: String,
                                              updateTime: Long, gameSpace: String): Boolean {
        val gameSpaceDao = QuickModuleRoomDatabase.getInstance(context).gameSpaceDao
            ?: run {
                FastLogUtils.wF(TAG, "insertOrUpdatePlayerInfoEntity dao is null")
                return false
            }

        // Whether or not the row already exists, all three columns end up set from the arguments,
        // so the saved row depends only on the inputs.
        val entity = gameSpaceDao.getGameSpaceByPackageName(packageName)?.apply {
            this.updateTime = updateTime
            this.gameSpace = gameSpace
        } ?: GameSpaceEntity().apply {
            this.packageName = packageName
            this.updateTime = updateTime
            this.gameSpace = gameSpace
        }
        val result = gameSpaceDao.insertOrUpdateGameSpaceEntity(entity)
        // The insert returns a row id; a value above zero counts as success, and any other value
        // is logged and reported as failure.
        if (result > 0) {
            FastLogUtils.iF(TAG, "add GameSpaceEntity success. packageName: $packageName")
            return true
        }

        FastLogUtils.eF(TAG, "add GameSpaceEntity failed. packageName: $packageName")
        return false
    }

    companion object {
        private const val TAG = "GameSpaceRepository"
    }
}
