/*
 * Stores and reads per-package shortcut times through the ShortcutDao of the shared
 * QuickModuleRoomDatabase. A write upserts a full row and replaces any earlier row for the same
 * package. A read returns only the add time.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut

import android.content.Context
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase

class ShortcutRepository {

    companion object{
        private const val TAG = "ShortcutRepository"
    }


    /**
     * Returns -1 when the DAO is missing or no row exists for the package. A stored value,
     * including 0, is returned as it is.
     */
    fun getShortcutAddTime(context: Context, packageName: String): Long {
        val shortcutDao = QuickModuleRoomDatabase.getInstance(context).getShortcutDao()
        val addTime = shortcutDao?.getAddShortcutTime(packageName)
        if (addTime != null) {
            return addTime
        }
        return -1
    }

    fun insertOrUpdate(context: Context, packageName: String, addShortcutTime: Long, lastUpdateTime: Long) : Boolean{
        val shortcutDao = QuickModuleRoomDatabase.getInstance(context).getShortcutDao()
        if (shortcutDao == null) {
            FastLogUtils.eF(TAG,"insertOrUpdate: dao is null")
            return false
        }

        val item = ShortcutInfoEntity()
        item.packageName = packageName
        item.addShortcutTime = addShortcutTime
        item.lastUpdateTime = lastUpdateTime

        // A row id above zero counts as success; any other value is logged and reported as
        // failure.
        val rowId = shortcutDao.insertOrUpdateShortcutInfo(item)
        if (rowId > 0){
            FastLogUtils.iF(TAG, "insertOrUpdate: insert or update success")
            return true
        }
        FastLogUtils.iF(TAG, "insertOrUpdate: insert or update failed")
        return false
    }

}
