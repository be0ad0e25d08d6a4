/*
 * Reads and writes shortcut-alert records through the DAO of the shared QuickModuleRoomDatabase. A
 * read never yields null and gives the string {} when the DAO or the row is missing. A write
 * builds one entity, upserts it and reports success from the returned row id.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut

import android.content.Context
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase

class ShortcutAlertTimesRepository {
    companion object {
        private const val TAG = "ShortcutAlertTimesRepository"
    }

    fun getAddShortcutAlertTimes(context: Context, key: String) : String {
        val shortcutAlertTimesDao = QuickModuleRoomDatabase.getInstance(context).getShortcutAlertTimesDao()
        val shortcutTimeItem = shortcutAlertTimesDao?.getShortcutAlertTimes(key)

        return shortcutTimeItem?.value ?: "{}"
    }

    fun insertOrUpdate(context: Context, key: String, value: String) : Boolean{
        val shortcutAlertTimesDao = QuickModuleRoomDatabase.getInstance(context).getShortcutAlertTimesDao()
        if (shortcutAlertTimesDao == null) {
            FastLogUtils.eF(TAG,"insertOrUpdate: dao is null")
            return false
        }

        val shortcutAlertTimesEntity = ShortcutAlertTimesEntity()
        shortcutAlertTimesEntity.key = key
        shortcutAlertTimesEntity.value = value

        // With REPLACE, an existing key is overwritten. A row id above zero counts as success, and
        // any other value counts as failure.
        val rowId = shortcutAlertTimesDao.insertOrUpdateShortcutAlertTimes(shortcutAlertTimesEntity)

        if (rowId > 0){
            FastLogUtils.iF(TAG, "insertOrUpdate: insert or update success")
            return true
        }
        FastLogUtils.iF(TAG, "insertOrUpdate: insert or update failed")
        return false
    }
}
