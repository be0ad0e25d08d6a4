/*
 * Keeps a per-day show counter for each ad type, package and user on top of the Room DAO. The
 * write path reads the current row, compares its date with the given one to decide whether to
 * increment or restart the count, and then writes a whole new entity that replaces the old row.
 * The read path returns the stored date and count.
 */
package com.huawei.quickgame.quickmodule.api.module.ad.storage

import android.content.Context
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase
import com.tortetia.litegames.Pair2

class AdInfoRepository {
    /**
     * Returns false when no DAO is available or when the insert reports a row id that is not
     * positive.
     */
    fun insertOrUpdateAdInfoEntity(
        context: Context,
        adType: String,
        packageName: String,
        userId: String,
        lastShowDate: String
    ): Boolean {
        val dao = QuickModuleRoomDatabase.getInstance(context).getAdInfoDao()
        if (dao == null) {
            FastLogUtils.wF(TAG, "insertOrUpdateAdInfoEntity dao is null")
            return false
        }

        val beforeResult = dao.getAdInfo(adType, packageName, userId)
        val adInfoEntity = AdInfoEntity()
        adInfoEntity.adType = adType
        adInfoEntity.packageName = packageName
        adInfoEntity.userId = userId
        adInfoEntity.lastShowDate = lastShowDate
        // Dates match only as exact strings. With a stored count of 2 and an equal date, the new
        // count is 3. With no row or any other date, the count restarts at 1 and extraInfo is
        // cleared.
        if (beforeResult != null && lastShowDate == beforeResult.lastShowDate) {
            FastLogUtils.iF(TAG, "same show date, add 1.")
            adInfoEntity.showTimes = beforeResult.showTimes + 1
            adInfoEntity.extraInfo = beforeResult.extraInfo
        } else {
            FastLogUtils.iF(TAG, "new date.")
            adInfoEntity.showTimes = 1
            adInfoEntity.extraInfo = ""
        }
        val result = dao.insertOrUpdateAdInfo(adInfoEntity)
        if (result > 0) {
            FastLogUtils.iF(TAG, "add AdInfoEntity success.")
            return true
        }
        FastLogUtils.eF(TAG, "add AdInfoEntity failed.")
        return false
    }

    /**
     * Returns null both when no DAO is available and when no row exists. Otherwise the pair holds
     * the last show date and the count for that date.
     */
    fun queryShowInfo(context: Context, adType: String, packageName: String, userId: String): Pair2<String, Int>? {
        val dao = QuickModuleRoomDatabase.getInstance(context).getAdInfoDao() ?: return null
        val beforeResult = dao.getAdInfo(adType, packageName, userId) ?: return null
        return Pair2(beforeResult.lastShowDate, beforeResult.showTimes)
    }

    companion object {
        private const val TAG = "AdInfoRepository"
    }
}
