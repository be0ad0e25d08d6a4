/*
 * Keeps each subpackage's install status in a Room table and copies updated rows into the
 * in-memory map of a single shared manager. initSubPackages seeds rows at status 0 for a package
 * version and resets them when the stored version differs. getDownloadSubpackages narrows a
 * request to the subpackages that are not yet installed. refreshSubPackage records a result,
 * caches the row and notifies the app listener.
 */
package com.huawei.fastapp.distribute.tasks.subpackage

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo
import com.huawei.fastapp.executor.FastAPPExecutor
import com.huawei.fastapp.utils.FastLogUtils
import com.tortetia.litegames.AppServices
import java.util.Collections

class SubpackageManager {
    /**
     * Keyed by subpackage name alone. It is filled by loadSubPackages and by each refresh, and a
     * refresh may run on an executor thread, so the map is wrapped as synchronized.
     */
    val subPackageMap: MutableMap<String, SubPackageEntry> =
        Collections.synchronizedMap(mutableMapOf<String, SubPackageEntry>())

    /**
     * Returns the request's own list unchanged, null included, when the package name or the list
     * is empty, or when the table has no rows for the package.
     */
    fun getDownloadSubpackages(context: Context, request: RpkDownloadRequest): List<SubpackageInfo>? {
        val startTime = System.currentTimeMillis()
        val subpackageList = request.subpackages ?: return request.subpackages
        val packageName = request.packageName
        if (packageName.isNullOrEmpty() || subpackageList.isEmpty()) {
            return request.subpackages
        }

        val appStatusDao = BaseRoomDatabase.getInstance(context).subPackageDao()
        val dbSubPackages = appStatusDao?.queryByPackage(packageName)
        if (dbSubPackages.isNullOrEmpty()) {
            return request.subpackages
        }

        val downloadSubpackages = mutableListOf<SubpackageInfo>()
        // A listed subpackage is kept only if a row with its name exists and is not at 100.
        // Example: a request for a, b and c with rows a=100 and b=0 returns just b, and c is
        // dropped because it has no row.
        subpackageList.forEach { info ->
            dbSubPackages.forEach { entry ->
                // status 100 marks a subpackage that is already installed
                if (info.name == entry.subpackageName && entry.status != 100) {
                    downloadSubpackages.add(info)
                }
            }
        }
        FastLogUtils.d(TAG, "get download sub packages cost:${System.currentTimeMillis() - startTime} " +
                "size = ${downloadSubpackages.size}")
        return downloadSubpackages
    }

    fun deleteSubPackages(context: Context, packageName: String?) {
        if (packageName.isNullOrEmpty()) {
            return
        }
        val appStatusDao = BaseRoomDatabase.getInstance(context).subPackageDao()
        appStatusDao?.deleteByPackage(packageName)
    }

    /**
     * Leaves existing rows alone when the first row's versionCode equals the given one, with null
     * matching null. Otherwise it deletes every row of the package and reinserts the list.
     * Checking one row is enough because insertSubPackages writes the same versionCode to every
     * row it adds.
     */
    fun initSubPackages(context: Context, packageName: String?, versionCode: String?, list: List<SubpackageInfo>) {
        val startTime = System.currentTimeMillis()
        if (packageName.isNullOrEmpty()) {
            return
        }

        val appStatusDao = BaseRoomDatabase.getInstance(context).subPackageDao()
        val dbList = appStatusDao?.queryByPackage(packageName)
        if (dbList.isNullOrEmpty()) {
            FastLogUtils.d(TAG, "db not exist, init now.")
            insertSubPackages(appStatusDao, packageName, list, versionCode)
            val endTime = System.currentTimeMillis()
            FastLogUtils.d(TAG, "insert new subpackage cost:${endTime - startTime}")
        } else {
            val code = dbList[0].versionCode
            if (code != versionCode) {
                FastLogUtils.e(TAG, "version code in db not match.delete all subpackageInfo")
                appStatusDao.deleteByPackage(packageName)
                insertSubPackages(appStatusDao, packageName, list, versionCode)
            } else {
                FastLogUtils.d(TAG, "subpackage db already init.")
                FastLogUtils.d(TAG, "insert new subpackage cost:${System.currentTimeMillis() - startTime}")
            }
        }
    }

    /**
     * Only whether subMap is empty is read, not its keys. Returns true for an empty map or a
     * package with no rows. Returns false for a null package name or when any row of the package
     * has a status other than 100.
     */
    fun isSubPackagesReady(context: Context, packageName: String?, subMap: Map<String, String>): Boolean {
        if (subMap.isEmpty()) {
            return true
        }
        if (packageName == null) {
            return false
        }

        val appStatusDao = BaseRoomDatabase.getInstance(context).subPackageDao()
        val dbSubPackages = appStatusDao?.queryByPackage(packageName)
        if (dbSubPackages.isNullOrEmpty()) {
            return true
        }
        val iterator = dbSubPackages.iterator()
        while (iterator.hasNext()) {
            val dbSub = iterator.next()
            if (dbSub.status != 100) {
                return false
            }
        }
        return true
    }

    /**
     * Inserts one row per item at status 0 as separate inserts, with no enclosing transaction.
     */
    private fun insertSubPackages(appStatusDao: SubPackageDao?, packageName: String, list: List<SubpackageInfo>,
                                  versionCode: String?) {
        list.forEach { info ->
            val entry = SubPackageEntry().apply {
                this.versionCode = versionCode
                this.packageName = packageName
                this.subpackageName = info.name
                this.hash = info.hash
                this.size = info.size
                this.url = info.url
                status = 0
            }
            appStatusDao?.insert(entry)
        }
    }

    /**
     * Does nothing unless the context and both names are present. On the main thread the update is
     * handed to the app executor, which moves the database work off that thread. Elsewhere it runs
     * inline.
     */
    fun refreshSubPackage(context: Context?, packageName: String?, subPackageName: String?, isSuccess: Boolean) {
        FastLogUtils.d(TAG, "refreshSubPackage $subPackageName")
        if (context != null && !packageName.isNullOrEmpty() && !subPackageName.isNullOrEmpty()) {
            val isMainThread = Looper.myLooper() == Looper.getMainLooper()
            if (isMainThread) {
                FastAPPExecutor.getExecutor().execute { updateSubPackage(context, packageName, subPackageName, isSuccess) }
            } else {
                updateSubPackage(context, packageName, subPackageName, isSuccess)
            }
        }
    }

    /**
     * Adds every named row of the package to subPackageMap without clearing the map, so entries
     * from earlier loads remain.
     */
    fun loadSubPackages(context: Context?, packageName: String?) {
        if (context == null || packageName.isNullOrEmpty()) {
            return
        }
        val appStatusDao = BaseRoomDatabase.getInstance(context).subPackageDao()
        val dbSubPackages = appStatusDao?.queryByPackage(packageName)
        if (dbSubPackages.isNullOrEmpty()) {
            return
        }
        dbSubPackages.forEach { sub ->
            if (!TextUtils.isEmpty(sub.subpackageName)) {
                subPackageMap[sub.subpackageName!!] = sub
            }
        }
    }

    /**
     * Sets status to 100 on success or -1 on failure and writes the row back. Because the row
     * keeps its ID, the REPLACE insert overwrites it. Returns null without changes when a name is
     * empty or no row is found.
     */
    fun updateSubPackageStatus(context: Context, packageName: String?, subpackageName: String?, isSuccess: Boolean):
            SubPackageEntry? {
        if (packageName.isNullOrEmpty() || subpackageName.isNullOrEmpty()) {
            return null
        }
        val appStatusDao = BaseRoomDatabase.getInstance(context).subPackageDao()
        val entry = appStatusDao?.queryBySubpackage(packageName, subpackageName)
        if (entry == null) {
            FastLogUtils.e(TAG, "update subpackage status and cannot find subpackage info in db.")
            return null
        }
        if (isSuccess) {
            entry.status = 100
        } else {
            entry.status = -1
        }
        appStatusDao.insert(entry)
        return entry
    }

    private fun updateSubPackage(context: Context, packageName: String?, subPackageName: String, isSuccess: Boolean) {
        val entry = updateSubPackageStatus(context, packageName, subPackageName, isSuccess)
        if (entry != null) {
            subPackageMap[subPackageName] = entry
        }
        // The listener hears the result even when no row was found and the map was left unchanged.
        AppServices.getInstance().getListener()?.onSubPackageStatusChanged(subPackageName, isSuccess)
    }

    companion object {
        private const val TAG = "SubpackageManager"
        /**
         * Created on first access under a lock, so all callers share one manager and one map.
         */
        val instance: SubpackageManager
            get() = instanceLazy.value
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SubpackageManager()
        }
    }
}
