/*
 * Removes all preload traces for one package: its database row, by package name, and its preload
 * temporary folder on disk. The companion method is synchronized, so removals run one at a time,
 * and a null or empty package name makes it only log and return.
 */
package com.tortetia.litegames

import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import java.io.File

class PreloadHelper {
    companion object {

        @Synchronized
        fun removePreload(packageName: String?) {
            if (packageName.isNullOrEmpty()) {
                FastLogUtils.iF("PreloadHelper", "removePreload rpk if exists:$packageName")
                return
            }
            // If firstDao is null, the database deletion is skipped, but the folder cleanup below
            // still runs.
            BaseRoomDatabase.getInstance(QAEnvironment.getApplication()).firstDao?.deleteByPackageName(packageName)

            // remove full preloadtmp folder
            val preloadTmpFolder: File = AppFileUtils.getPreloadTmpDir(QAEnvironment.getApplication(), packageName, false)
            if (preloadTmpFolder.exists()) {
                UnzipUtils.deleteRecursively(preloadTmpFolder)
            }
            FastLogUtils.iF("PreloadHelper", "removePreload rpk if exists:$packageName")
        }
    }
}
