/*
 * Reads, upserts and deletes per-app report info strings through the offlineReportInfoDao of the
 * QuickModuleRoomDatabase instance. The upsert first loads any existing row for the appId and
 * changes only its reportInfo, or else creates a new entity. It then passes that entity to the DAO
 * and treats a positive result as success. Query and upsert wrap the DAO work in try/catch,
 * turning exceptions into a logged empty string or false, while delete catches nothing.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import android.content.Context

import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase

class OfflineReportInfoRepository {
    /**
     *  查询数据库中上报数据
     */
    fun queryReportInfoEntity(context: Context, appId: String): String? {
        val reportInfoDao = QuickModuleRoomDatabase.getInstance(context).offlineReportInfoDao
        if (reportInfoDao == null) {
            FastLogUtils.wF(TAG, "queryReportInfoEntity dao is null")
            // A missing DAO yields an empty string rather than null, the same result as a missing
            // row.
            return ""
        }
        return try {
            val reportInfoEntity = reportInfoDao.getReportInfo(appId)
            // An existing row whose reportInfo is null still returns null, so callers can get
            // null, an empty string or a stored value.
            if (reportInfoEntity != null) reportInfoEntity.reportInfo else ""
        } catch (e: Exception) {
            FastLogUtils.wF(TAG, "add report info failed")
            ""
        }
    }

    /**
     * 更新或插入上报信息数据库
     */
    fun insertOrUpdateReportInfoEntity(
        context: Context,
        appId: String, newReportInfo: String): Boolean {
        FastLogUtils.i(TAG, "insertOrUpdateReportInfoEntity for:$appId")
        val reportInfoDao = QuickModuleRoomDatabase.getInstance(context).offlineReportInfoDao
        if (reportInfoDao == null) {
            FastLogUtils.wF(TAG, "insertOrUpdateReportInfoEntity dao is null")
            return false
        }
        return try {
            // An existing row for appId "a" is updated in place and keeps its key; if there is
            // none, a new entity is built with the same appId.
            val reportInfoEntity = reportInfoDao.getReportInfo(appId)?.apply {
                reportInfo = newReportInfo
            } ?: OfflineReportInfoEntity(
                appId
            ).apply {
                reportInfo = newReportInfo
            }
            if (reportInfoDao.insertOrUpdateReportInfo(reportInfoEntity) > 0) {
                FastLogUtils.iF(TAG, "add report info entity success. appId: $appId")
                true
            } else {
                FastLogUtils.eF(TAG, "add report info entity failed. appId: $appId")
                false
            }
        } catch (e: Exception) {
            FastLogUtils.wF(TAG, "add report info failed")
            false
        }
    }

    /**
     * 删除上报信息数据表项
     */
    fun deleteReportInfo(context: Context, appId: String) {
        val reportInfoDao = QuickModuleRoomDatabase.getInstance(context).offlineReportInfoDao
        if (reportInfoDao == null) {
            FastLogUtils.iF(TAG, "delete report info dao is null")
            return
        }
        // Runs outside any try, so a DAO exception propagates to the caller.
        reportInfoDao.deleteReportInfo(appId)
    }

    companion object {
        private const val TAG = "OfflineReportInfoRepository"
    }
}
