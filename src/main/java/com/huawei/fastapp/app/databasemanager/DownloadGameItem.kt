/*
 * Holds one download_game row and converts it to ContentValues keyed by that table's column names;
 * every field is nullable, so a partly filled item can be built.
 */
package com.huawei.fastapp.app.databasemanager

import android.content.ContentValues

data class DownloadGameItem(
    /**
     * 游戏包名
     */
    var packageName: String? = null,
    /**
     * 下载状态
     */
    var status: Int? = null,
    /**
     * 下载进度
     */
    var progress: Int? = null,
    /**
     * 下载时间
     */
    var downloadTime: Long? = null,
) {
    /**
     * All four keys are put even when null, so the values carry explicit nulls.
     */
    fun toContentValues(): ContentValues {
        val contentValue = ContentValues()
        contentValue.put("package_name", packageName)
        contentValue.put("status", status)
        contentValue.put("progress", progress)
        contentValue.put("download_time", downloadTime)
        return contentValue
    }
}
