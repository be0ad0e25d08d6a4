/*
 * Keeps a per-key counter in the welfare entrance table. Each write reads the row for the type,
 * package, user and date key, then saves a fresh entity whose count is one higher, or 1 if there
 * was no row. The query uses the same four-part key, so it reads the row the write produced. Both
 * methods get the DAO from the shared QuickModuleRoomDatabase and stop when it is null.
 */
package com.huawei.quickgame.quickmodule.api.module.welfare.storage

import android.content.Context
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase

class WelfareEntranceRepository {
    companion object{
        private const val TAG = "WelfareEntranceRepository"
    }

    fun insertOrUpdateWelfareEntranceEntity(context: Context, type: String,
                                            packageName: String, userId: String,
                                            showDate: String): Boolean {
        val dao = QuickModuleRoomDatabase.getInstance(context).welfareEntranceDao
            ?: run {
                FastLogUtils.wF(TAG, "insertOrUpdateWelfareEntranceEntity dao is null")
                return false
            }

        // The row is read first because replace-on-conflict swaps in the whole row, so the earlier
        // count and extraInfo must be carried over here.
        val oldEntity = dao.getWelfareEntrance(type, packageName, userId, showDate)

        val newEntity = WelfareEntranceEntity()
        newEntity.type = type
        newEntity.packageName = packageName
        newEntity.userId = userId
        newEntity.showDate = showDate
        if (oldEntity != null) {
            FastLogUtils.iF(TAG, "same show date, add 1.")
            // Example: the first call for a date stores 1, a second call with the same key reads 1
            // and writes 2, and a call with the next date starts again at 1.
            newEntity.showTimes = oldEntity.showTimes + 1
            newEntity.extraInfo = oldEntity.extraInfo
        }
        else {
            FastLogUtils.iF(TAG, "new date.")
            newEntity.showTimes = 1
            // A new key starts with empty extraInfo; this class writes no other value, it only
            // copies the stored one forward.
            newEntity.extraInfo = ""
        }

        val result =  dao.insertOrUpdateWelfareEntrance(newEntity)
        // The insert returns a row id, and only a value above zero counts as success.
        if (result > 0) {
            FastLogUtils.iF(TAG, "add WelfareEntranceEntity success.")
            return true
        }

        FastLogUtils.eF(TAG, "add WelfareEntranceEntity failed.")
        return false
    }

    fun queryShowTimes(context: Context, type: String, packageName: String,
                       userId: String, showDate: String): Int? {
        val dao = QuickModuleRoomDatabase.getInstance(context).welfareEntranceDao
            ?: return null

        // Null means either a missing DAO or no row yet for this key; callers that want zero for
        // an unseen key must convert it themselves.
        val entity = dao.getWelfareEntrance(type, packageName, userId, showDate) ?: return null
        return entity.showTimes
    }
}
