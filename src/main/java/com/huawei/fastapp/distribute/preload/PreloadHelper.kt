/*
 * Cleans up preload data. removePreload deletes a package's PreloadDao rows and its preload temp
 * directory. checkCacheStrategy evicts rows of the preload type one package at a time until their
 * count falls below a limit.
 */
package com.huawei.fastapp.distribute.preload

import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickapp.QuickAppManager

/**
 * 预加载信息相关辅助工具类
 */
class PreloadHelper {

    companion object {
        private const val TAG = "PreloadHelper"
        private const val PRELOAD_TYPE = "preload"

        /** The wall-clock time, in milliseconds, that preload records are stamped with. */
        val currentTime: Long
            get() = System.currentTimeMillis()

        /**
         * 根据包名删除rpk包及缓存数据
         *
         * @param packageName rpk包名
         */
        @Synchronized
        fun removePreload(packageName: String?) {
            // A null or empty name is only logged; nothing is deleted.
            if (packageName == null || packageName.isEmpty()) {
                FastLogUtils.iF(TAG, "removePreload rpk if exists:" + packageName)
                return
            }
            val preloadDao = BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).preloadDao()
            preloadDao?.deleteByPackageName(packageName)
            val preloadRpkDir = AppFileUtils.getPreloadTmpDir(QAEnvironment.getApplication(), packageName, false)
            // The directory goes only after the database rows for the same package name have been
            // deleted.
            if (preloadRpkDir.exists()) {
                preloadRpkDir.deleteRecursively()
            }
            FastLogUtils.iF(TAG, "removePreload rpk if exists:" + packageName)
        }

        /**
         * 检测缓存策略生效
         * 最大缓存个数限制
         */
        @JvmStatic
        @Synchronized
        fun checkCacheStrategy() {
            // The limit is whatever QuickAppManager.getApiLevel() returns; zero or less turns the
            // strategy off.
            val preloadRpkMaxNum = QuickAppManager.getApiLevel()
            if (preloadRpkMaxNum <= 0) {
                FastLogUtils.iF(TAG, "preloadRpkMaxNum invalid no cacheStrategy")
                return
            }
            val preloadDao = BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).preloadDao()
            val count: Int? = preloadDao?.countByType(PRELOAD_TYPE)
            FastLogUtils.i(TAG, "checkCacheStrategy:" + count)
            // Without a DAO, nothing is evicted.
            if (count == null || preloadDao == null) {
                return
            }
            // The test is >=, so one slot stays free: with a limit of 3 and 5 preload rows, three
            // packages are removed and 2 rows remain.
            while (preloadDao.countByType(PRELOAD_TYPE) >= preloadRpkMaxNum) {
                // Each pass removes the package of the row findFirstByType returns, together with
                // its rows and files.
                val earliestPreloadModel = preloadDao.findFirstByType(PRELOAD_TYPE)
                removePreload(earliestPreloadModel?.packageName)
            }
        }

    }
}
