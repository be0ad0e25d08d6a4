/*
 * Wraps the cover DAO for callers that pass a Context. Each call gets the DAO through
 * QuickModuleRoomDatabase.getInstance and then stores, reads or deletes one package's cover, or
 * lists the rows beyond the 100 newest. Writes build a full entity, so the replacing insert
 * overwrites any earlier URL and time for that package. Only the obsolete-row listing catches
 * exceptions.
 */
package com.huawei.quickgame.quickmodule.api.module.cover.storage

import android.content.Context
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase

class CoverInfoRepository {
    /**
     * Success means the insert returned a positive row id.
     */
    fun insertOrUpdateCoverInfoEntity(
        context: Context,
        packageName: String,
        coverUrl: String,
        lastUpdateTime: Long
    ): Boolean {
        val dao = QuickModuleRoomDatabase.getInstance(context).getCoverInfoDao()
        if (dao == null) {
            FastLogUtils.wF(TAG, "insertOrUpdateCoverInfoEntity dao is null")
            return false
        }

        val coverInfoEntity = CoverInfoEntity()
        coverInfoEntity.packageName = packageName
        coverInfoEntity.coverUrl = coverUrl
        coverInfoEntity.lastUpdateTime = lastUpdateTime

        val result = dao.insertOrUpdateCoverInfo(coverInfoEntity)
        if (result > 0) {
            FastLogUtils.iF(TAG, "add CoverInfoEntity success.")
            return true
        }
        FastLogUtils.eF(TAG, "add CoverInfoEntity failed.")
        return false
    }

    fun queryCoverUrl(context: Context, packageName: String): String? {
        val dao = QuickModuleRoomDatabase.getInstance(context).getCoverInfoDao() ?: return null
        val coverInfo = dao.getCoverInfo(packageName) ?: return null
        return coverInfo.coverUrl
    }

    /**
     * Returns null when there is no DAO, true when a row was removed, and false when no row
     * matched, which is also logged as an error.
     */
    fun deleteCoverInfo(context: Context, packageName: String): Boolean? {
        val dao = QuickModuleRoomDatabase.getInstance(context).getCoverInfoDao() ?: return null
        val result = dao.delCoverInfo(packageName)
        if (result > 0) {
            FastLogUtils.iF(TAG, "deleteCoverInfo success.")
            return true
        }
        FastLogUtils.eF(TAG, "deleteCoverInfo failed.")
        return false
    }

    fun queryObsoleteCoverInfo(context: Context): MutableList<CoverInfoEntity> {
        // Any database exception is logged and turned into an empty list. This is the same result
        // as having no DAO or no rows past the newest 100.
        return try {
            val dao = QuickModuleRoomDatabase.getInstance(context).getCoverInfoDao()
            if (dao == null) {
                mutableListOf()
            } else dao.getObsoleteCoverInfo()
        } catch (e: Exception) {
            FastLogUtils.eF(TAG, "queryObsoleteCoverInfo error ." + e.message)
            mutableListOf()
        }
    }

    companion object {
        private const val TAG = "CoverInfoRepository"
    }
}
