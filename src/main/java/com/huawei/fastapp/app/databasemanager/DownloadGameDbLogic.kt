/*
 * Wraps the download_game table, plus one read of installed_app_info, behind queries and updates
 * keyed by package name, all through one DBHelper built from the application context. Reads open a
 * cursor and either map it through parseCursor or read a single column, then close it in a finally
 * or use block. Updates and deletes first check that the package row exists, then pass
 * ContentValues to the inherited BaseDbLogic helpers. The status column drives most of the flow:
 * startDownloadFromWaiting moves 1 to 0, pauseUncompletedDownloads moves 0 or 1 to 2, and
 * queryCachedGameNames lists rows with status 3. Most methods log SQLException and
 * IllegalStateException and return an empty list, 0, -2 or nothing instead of throwing.
 */
package com.huawei.fastapp.app.databasemanager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.text.TextUtils
import com.huawei.fastapp.app.storage.database.DBHelper
import com.huawei.fastapp.utils.FastLogUtils
import com.tortetia.litegames.AppInfoItem

/**
 * The context is nullable; when it is null neither field is set, so each method that tests
 * dbHelper returns its fallback value instead of touching the database.
 */
class DownloadGameDbLogic(context: Context?) : BaseDbLogic() {

    /**
     * Null only when the constructor got a null context; methods test it before opening a
     * database.
     */
    private var dbHelper: DBHelper? = null

    /**
     * 上下文
     */
    private var context: Context? = null

    /**
     * The application context is kept instead of the passed one, so a short-lived caller context
     * such as an Activity is not held by this object or by DBHelper.
     */
    init {
        context?.let {
            this.context = it.applicationContext
            dbHelper = DBHelper(it.applicationContext)
        }
    }

    /**
     * 将游标映射成item对象并添加到list中
     *
     * @param cursor 游标对象
     * @return 列表
     */
    private fun parseCursor(cursor: Cursor?): List<DownloadGameItem> {
        // A null or empty cursor yields an empty list rather than null, so callers such as
        // getDownloadItem can call firstOrNull directly.
        val items = mutableListOf<DownloadGameItem>()
        if (cursor == null || cursor.count <= 0) {
            FastLogUtils.e(TAG, "iteratorRpkHistoryCursor the cursor is empty")
            return items
        }
        try {
            // Column indexes are resolved once before the loop rather than once per row.
            val packageNameIndex = cursor.getColumnIndex("package_name")
            val statusIndex = cursor.getColumnIndex("status")
            val progressIndex = cursor.getColumnIndex("progress")

            // On a fresh cursor moveToNext starts before the first row, so the loop visits every
            // row once.
            while (cursor.moveToNext()) {
                val item = DownloadGameItem().apply {
                    packageName = cursor.getString(packageNameIndex)
                    status = cursor.getInt(statusIndex)
                    progress = cursor.getInt(progressIndex)
                }
                items.add(item)
            }
        } catch (e: IllegalStateException) {
            // A read failure midway keeps the rows already added, so the returned list may be
            // partial rather than empty.
            FastLogUtils.e(TAG, "iteratorAllCursor: request cursor value is wrong !!", e)
        }
        return items
    }

    /**
     * 根据对应的包名查询
     *
     * @param packageName 包名
     * @return DownloadGameItem列表
     */
    private fun queryByPackageName(packageName: String?): List<DownloadGameItem> {
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return emptyList()
        }

        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.w(TAG, "packageName is empty")
            return emptyList()
        }

        var cursor: Cursor? = null
        return try {
            // Selects every column of the rows whose package_name equals the bound argument; if
            // several rows match, all are returned and getDownloadItem keeps only the first.
            cursor = dbHelper!!.readableDatabase.query(
                "download_game", null, "package_name=?",
                arrayOf(packageName), null, null, null, null
            )
            parseCursor(cursor)
        } catch (e: SQLException) {
            FastLogUtils.e(TAG, "queryDownloadInfoByPkgName sql exception.")
            emptyList()
        } finally {
            // Closed in finally so the cursor is released both after parsing and after a
            // SQLException.
            cursor?.close()
        }
    }

    /**
     * 查询所有未完成的条目（状态为1或0）
     *
     * @return 结果列表
     */
    private fun queryUncompleted(): List<DownloadGameItem> {
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return emptyList()
        }

        var cursor: Cursor? = null
        return try {
            // Matches status 0 or 1, the values that startDownloadFromWaiting and
            // pauseUncompletedDownloads treat as unfinished; e.g. rows with status 0, 1, 2 and 3
            // yield only the first two.
            cursor = dbHelper!!.readableDatabase
                .query(
                    "download_game", null,
                    "status=? or status=?",
                    arrayOf("1", "0"),
                    null, null, null, null
                )
            parseCursor(cursor)
        } catch (e: SQLException) {
            FastLogUtils.e(TAG, "queryUnCompletedDownloadInfo sql exception.")
            emptyList()
        } finally {
            cursor?.close()
        }
    }

    /**
     * 根据包名更新指定属性,value保持安全调用
     *
     * @param packageName 游戏包名
     * @param values      键值对
     */
    private fun updateValues(packageName: String, values: ContentValues) {
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return
        }
        try {
            // No row is created here: an unknown package name is logged and skipped, so
            // insertOrUpdate must have stored the row first for an update to take effect.
            if (!isPackageInDb(packageName)) {
                FastLogUtils.w(TAG, "packageName is not in db")
                return
            }

            updateRecordByKey(
                dbHelper!!.writableDatabase, "download_game",
                "package_name", packageName, values
            )
        } catch (e: SQLException) {
            FastLogUtils.e(TAG, "updateDownloadGameProgress SQLException")
        }
    }

    /**
     * 根据包名更新最后打开时间,value保持安全调用
     *
     * @param packageName 游戏包名
     * @param values      键值对
     */
    private fun updateLastOpenTimeValues(packageName: String, values: ContentValues) {
        // Same flow as updateValues plus a success log; markLastOpened is its only caller in this
        // class.
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return
        }
        try {
            if (!isPackageInDb(packageName)) {
                FastLogUtils.w(TAG, "packageName is not in db")
                return
            }

            updateRecordByKey(
                dbHelper!!.writableDatabase, "download_game",
                "package_name", packageName, values
            )
            FastLogUtils.d("updateInstallGameLastOpenTime success: $packageName")
        } catch (e: SQLException) {
            FastLogUtils.e(TAG, "updateDownloadGameProgress SQLException")
        }
    }

    /**
     * 根据包名删除指定记录
     *
     * @param packageName 游戏包名
     */
    fun deleteByPackageName(packageName: String) {
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return
        }
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.w(TAG, "packageName is empty")
            return
        }

        try {
            // Existence is checked first so the success log is written only when a row matched.
            if (isPackageInDb(packageName)) {
                deleteRecord(dbHelper!!.readableDatabase,
                    "download_game",
                    "package_name", packageName)
                FastLogUtils.d(TAG, "deleteInfoByPkgName success ---> $packageName")
            }
        } catch (e: SQLException) {
            FastLogUtils.e(TAG, "deleteInfoByPkgName SQLException")
        }
    }

    /**
     * Returns the installed_app_info rows whose app_package_name is in packageList; a name
     * repeated in the list does not repeat its row.
     */
    fun queryInstalledAppInfo(packageList: List<String>): List<AppInfoItem> {
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return emptyList()
        }

        val db = dbHelper!!.readableDatabase
        if (packageList.isEmpty()) {
            return emptyList()
        }

        // One placeholder per package name, e.g. three names give IN (?,?,?), so the names are
        // bound as arguments instead of spliced into the SQL text.
        val sql = "SELECT " +
            "app_name, app_package_name, app_id, app_version, app_icon " +
            "FROM installed_app_info " +
            "WHERE app_package_name IN (${
                packageList.map { "?" }.joinToString(",")
            })"

        // use closes the cursor even if the loop throws; a SQLException from rawQuery is not
        // caught here and reaches the caller.
        return db.rawQuery(sql, packageList.toTypedArray()).use {
            val info = mutableListOf<AppInfoItem>()
            try {
                while (it.moveToNext()) {
                    AppInfoItem().apply {
                        // Columns are read by position in SELECT order: 0 name, 1 package name, 2
                        // id, 3 version, 4 icon.
                        appName = it.getString(0)
                        packageName = it.getString(1)
                        appId = it.getString(2)
                        appVersion = it.getString(3)
                        appIcon = it.getString(4)
                        info.add(this)
                    }
                }
            } catch (e: IllegalStateException) {
                FastLogUtils.e(TAG, "getCachedGameList: request cursor value is wrong !!", e)
            }
            info
        }
    }

    /**
     * Returns package names of download_game rows with status 3 among packageList, most recently
     * opened first and, on equal open times, most recently downloaded first.
     */
    fun queryCachedGameNames(packageList: List<String>): List<String> {
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return emptyList()
        }
        val db = dbHelper!!.readableDatabase
        val result = mutableListOf<String>()
        val sql = "SELECT package_name " +
            "FROM download_game " +
            "WHERE status = ? " +
            "AND package_name IN (${packageList.joinToString(",") { "?" }}) " +
            "ORDER BY last_open_time DESC, download_time DESC "
        // The status value is bound first, then the package names in list order, matching the
        // placeholders left to right; e.g. ["a","b"] binds ("3","a","b").
        val params = arrayOf("3", *packageList.toTypedArray())

        db.rawQuery(sql, params).use { cursor ->
            try {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0)!!)
                }
            } catch (e: IllegalStateException) {
                FastLogUtils.e(TAG, "getCachedGameNameList: request cursor value is wrong !!", e)
            }
        }
        return result
    }

    /**
     * 根据包名获取下载进度
     *
     * @param packageName 游戏包名
     */
    fun getDownloadProgress(packageName: String): Int {
        // 0 is returned for a missing helper, empty name, missing row or failed read alike, so
        // callers cannot tell those cases from a stored progress of 0.
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return 0
        }

        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.w(TAG, "packageName is empty")
            return 0
        }

        var cursor: Cursor? = null
        return try {
            cursor = dbHelper!!.readableDatabase.query(
                "download_game", null, "package_name=?",
                arrayOf(packageName), null, null, null, null
            )
            // A return inside try still runs the finally block, so the cursor is closed on these
            // early exits too.
            if (cursor == null || cursor.count <= 0) {
                FastLogUtils.e(TAG, "getDownloadTaskProgress the cursor is empty")
                return 0
            }

            try {
                val progressIndex = cursor.getColumnIndex("progress")
                // Only the first matching row is read.
                if (cursor.moveToNext()) {
                    return cursor.getInt(progressIndex)
                }
            } catch (e: IllegalStateException) {
                FastLogUtils.e(TAG, "getDownloadTaskProgress: request cursor value is wrong !!", e)
            }
            0
        } catch (e: SQLException) {
            FastLogUtils.e(TAG, "getDownloadTaskProgress sql exception.")
            0
        } finally {
            cursor?.close()
        }
    }

    /**
     * 根据包名获取下载状态
     *
     * @param packageName 游戏包名
     * @return 下载状态，查不到时返回-2
     */
    fun getDownloadStatus(packageName: String): Int {
        // -2 is the result of every failure path, kept apart from the status values 0 to 3 that
        // this class stores and queries.
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return -2
        }

        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.w(TAG, "packageName is empty")
            return -2
        }

        var cursor: Cursor? = null
        return try {
            cursor = dbHelper!!.readableDatabase.query(
                "download_game", null, "package_name=?",
                arrayOf(packageName), null, null, null, null
            )
            if (cursor == null || cursor.count <= 0) {
                FastLogUtils.e(TAG, "getDownloadTaskStatus the cursor is empty")
                return -2
            }
            try {
                val statusIndex = cursor.getColumnIndex("status")
                if (cursor.moveToNext()) {
                    return cursor.getInt(statusIndex)
                }
            } catch (e: IllegalStateException) {
                FastLogUtils.e(TAG, "getDownloadTaskStatus: request cursor value is wrong !!", e)
            }
            -2
        } catch (e: SQLException) {
            FastLogUtils.e(TAG, "getDownloadTaskStatus sql exception.")
            -2
        } finally {
            cursor?.close()
        }
    }

    /**
     * 根据下载条目是否存在来决定插入或更新
     *
     * @param item 下载条目
     */
    fun insertOrUpdate(item: DownloadGameItem?) {
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return
        }
        // An item without a package name is dropped because package_name is the key for the
        // existence check and for every later update.
        if (item == null || TextUtils.isEmpty(item.packageName)) {
            FastLogUtils.e(TAG, "insertOrUpdateDownloadInfo, ignore this app item.")
            return
        }

        // toContentValues includes all four columns even when a field is null, so an update also
        // passes nulls for fields the item left unset.
        try {
            // 如果数据库已经存在
            if (isRecordExist(dbHelper!!.readableDatabase, "download_game",
                    "package_name", item.packageName)) {
                // 更新数据库中的记录
                updateRecordByKey(dbHelper!!.writableDatabase,
                    "download_game", "package_name",
                    item.packageName, item.toContentValues())
                FastLogUtils.d(TAG, "insertOrUpdateDownloadInfo---update---success->${item.packageName}")
            } else {
                // 插入数据库中
                insertRecord(dbHelper!!.writableDatabase, "download_game", item.toContentValues())
                FastLogUtils.d(TAG, "insertOrUpdateDownloadInfo---insert---success->${item.packageName}")
            }
        } catch (e: SQLException) {
            FastLogUtils.e(TAG, "insertOrUpdateDownloadInfo SQLException")
        }
    }

    /**
     * 判断当前包名是否在表格中
     *
     * @param packageName 包名
     * @return boolean，查到返回true,否则返回false
     */
    fun isPackageInDb(packageName: String): Boolean {
        // Callers in this class reach it only after checking that dbHelper is not null.
        return isRecordExist(dbHelper!!.readableDatabase,
            "download_game", "package_name", packageName)
    }

    /**
     * 根据包名获取查询项
     *
     * @param packageName 包名
     *
     * @return DownloadGameItem, 查不到时返回默认的DownloadGameItem()
     */
    fun getDownloadItem(packageName: String?): DownloadGameItem {
        // Falls back to an item whose fields are all null, so callers get a non-null object for a
        // null, empty or unknown name.
        return queryByPackageName(packageName).firstOrNull() ?: DownloadGameItem()
    }

    /**
     * 等待中的游戏开始下载
     *
     * @param packageName 游戏包名
     */
    fun startDownloadFromWaiting(packageName: String) {
        if (dbHelper == null) {
            FastLogUtils.w(TAG, "mDBHelper is null")
            return
        }
        try {
            if (!isPackageInDb(packageName)) {
                FastLogUtils.w(TAG, "packageName is not in db")
                return
            }

            // 仅将状态为1的记录改为0
            val values = ContentValues()
            values.put("status", 0)
            // Matches on both package_name and status "1", so a row in any other status, e.g. 2
            // after pauseUncompletedDownloads, is left unchanged.
            updateRecordByKeys(
                dbHelper!!.writableDatabase, "download_game", listOf("package_name",
                "status"), arrayOf(packageName,
                "1"), values)
        } catch (e: SQLException) {
            FastLogUtils.e(TAG, "startDownloadGameFromWaiting SQLException")
        }
    }

    /**
     * 更新下载时间
     *
     * @param packageName 包名
     */
    fun updateDownloadTime(packageName: String) {
        updateValues(packageName, ContentValues().apply {
            // Stores epoch milliseconds, the same unit markLastOpened writes to last_open_time;
            // queryCachedGameNames sorts by both columns.
            put("download_time", System.currentTimeMillis())
        })
    }

    /**
     * 更新进度
     *
     * @param packageName 包名
     * @param progress 进度
     */
    fun updateProgress(packageName: String, progress: Int) {
        // The value is stored as given; no range check is made here.
        updateValues(packageName, ContentValues().apply {
            put("progress", progress)
        })
    }

    /**
     * 更新状态
     *
     * @param packageName 包名
     * @param status 下载状态
     */
    fun updateStatus(packageName: String, status: Int) {
        // Each call checks existence and issues its own update, so pauseUncompletedDownloads runs
        // one update per row.
        updateValues(packageName, ContentValues().apply {
            put("status", status)
        })
    }

    /**
     * 标记最近打开时间
     *
     * @param packageName 包名
     */
    fun markLastOpened(packageName: String) {
        // Written through updateLastOpenTimeValues, so it only changes a row that already exists
        // and never creates one.
        val values = ContentValues().apply {
            val currentTime = System.currentTimeMillis()
            put("last_open_time", currentTime)
        }
        updateLastOpenTimeValues(packageName, values)
    }

    /**
     * 暂停未完成的下载
     */
    fun pauseUncompletedDownloads() {
        // Reads the status 0 and 1 rows first, then sets each to 2; with a null dbHelper the query
        // returns an empty list and nothing runs.
        queryUncompleted().map {
            it.packageName.toString()
        }.forEach {
            updateStatus(it, 2)
        }
    }

    companion object {
        const val TAG = "DownloadGameOperator"
    }
}
