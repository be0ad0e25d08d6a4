/*
 * Keeps per-package subpackage install records in a Room table through SubPackageInstallDao.
 * syncSubpackageInfo seeds the records for a package version with status 0.
 * filterDownloadSubpackages then selects those not yet at status 100, markSubpackageInstalled
 * moves one record to 100, and isSubpackagesReady checks all of them. Records must exist before
 * marking, or the mark is only logged as an error. clearSubpackages deletes a package's records.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.SubpackageInfo
import com.huawei.fastapp.utils.FastLogUtils

class SubpackageManager {

    companion object {
        // 在SubpackageManager对象被真正使用时才会执行代码块中的逻辑，并在之后的每次访问都返回同一个对象
        // LazyThreadSafetyMode.SYNCHRONIZED为默认值，多线程环境下确保初始化和访问是线程安全的
        //单例
        val instance: SubpackageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Created once on first access to instance.
            SubpackageManager()
        }
    }

    fun isSubpackagesReady(
        context: Context, packageName: String?, subMap: Map<String, String>
    ): Boolean {
        // An empty subMap counts as ready before any database access.
        if (subMap.isEmpty()) {
            return true
        }
        if (packageName == null) {
            return false
        }
        val subPackageInstallDao: SubPackageInstallDao? =
            BaseRoomDatabase.getDatabase(context).subPackageInstallDao()
        val subpackageInstallEntities: List<SubpackageInstallEntity>? =
            subPackageInstallDao?.findByPackageName(packageName)
        // A package with no records at all is reported as ready.
        if (subpackageInstallEntities.isNullOrEmpty()) {
            return true
        }
        // Any record below status 100 makes the package not ready; for example, statuses [100, 0]
        // return false.
        subpackageInstallEntities.forEach {
            if (it.status != 100) {
                return false
            }
        }
        return true
    }

    fun clearSubpackages(context: Context, packageName: String?) {
        // Null or empty names are ignored, so no delete is issued.
        if (packageName.isNullOrEmpty()) {
            return
        }
        val subPackageInstallDao: SubPackageInstallDao? =
            BaseRoomDatabase.getDatabase(context).subPackageInstallDao()
        subPackageInstallDao?.deleteByPackageName(packageName)
    }

    // 标记子包安装状态
    fun markSubpackageInstalled(context: Context, packageName: String?, subpackageName: String?) {
        if (packageName.isNullOrEmpty() || subpackageName.isNullOrEmpty()) {
            return
        }
        val subPackageInstallDao: SubPackageInstallDao? =
            BaseRoomDatabase.getDatabase(context).subPackageInstallDao()
        val subpackageInstallEntity: SubpackageInstallEntity? =
            subPackageInstallDao?.findBySubpackage(packageName, subpackageName)
        if (subpackageInstallEntity == null) {
            FastLogUtils.e(
                "SubpackageManager", "update subpackage status and cannot find subpackage info in db."
            )
            return
        }
        // The entity is written back through insert with status 100.
        subpackageInstallEntity.status = 100
        subPackageInstallDao?.insert(subpackageInstallEntity)
    }

    fun filterDownloadSubpackages(context: Context, request: RpkDownloadRequest): List<SubpackageInfo>? {
        val start = System.currentTimeMillis()
        val subpackages = request.subpackages
        val packageName = request.packageName
        // Without a package name or subpackage list, the request's own list is returned
        // unfiltered.
        if (packageName.isNullOrEmpty() || subpackages.isNullOrEmpty()) return request.subpackages

        val subPackageInstallDao = BaseRoomDatabase.getDatabase(context).subPackageInstallDao()
        val subpackageInstallEntities = subPackageInstallDao?.findByPackageName(packageName)
        // With no stored records, every requested subpackage is treated as needing download.
        if (subpackageInstallEntities.isNullOrEmpty()) return request.subpackages

        val downloadSubs = ArrayList<SubpackageInfo>()
        // A subpackage is kept only when a record with the same name has a status other than 100.
        // For example, request [a, b] with records a:100 and b:0 gives [b], and a name with no
        // record is dropped.
        subpackages.forEach { subInfo ->
            subpackageInstallEntities.forEach { item ->
                if (subInfo.name == item.subpackageName && item.status != 100) {
                    downloadSubs.add(subInfo)
                }
            }
        }
        FastLogUtils.d("SubpackageManager","get download sub packages cost:${System.currentTimeMillis() - start} size = ${downloadSubs.size}")
        return downloadSubs
    }

    fun syncSubpackageInfo(context: Context, packageName: String?, versionCode: String?, list: List<SubpackageInfo>) {
        val start = System.currentTimeMillis()
        if (packageName.isNullOrEmpty()) return

        val subPackageInstallDao = BaseRoomDatabase.getDatabase(context).subPackageInstallDao()
        val subpackageInstallEntities = subPackageInstallDao?.findByPackageName(packageName)
        // Records are missing for this package, so they are seeded with status 0.
        if (subpackageInstallEntities.isNullOrEmpty()) {
            FastLogUtils.d("SubpackageManager","db not exist, init now.")
            insertSubpackages(subPackageInstallDao, packageName, list, versionCode)
        } else {
            // Only the first record's versionCode is compared against the requested version.
            if (subpackageInstallEntities[0].versionCode == versionCode) {
                FastLogUtils.d("SubpackageManager","subpackage db already init.")
            } else {
                FastLogUtils.e("SubpackageManager","version code in db not match.delete all subpackageInfo")
                // On a version change, all records are deleted and reseeded at status 0, so every
                // subpackage is downloaded again; the return skips the timing log.
                subPackageInstallDao?.deleteByPackageName(packageName)
                insertSubpackages(subPackageInstallDao, packageName, list, versionCode)
                return
            }
        }
        FastLogUtils.d("SubpackageManager","insert new subpackage cost:${System.currentTimeMillis() - start}")
    }

    private fun insertSubpackages(subPackageInstallDao: SubPackageInstallDao?, packageName: String, subpackages: List<SubpackageInfo>, versionCode: String?) {
        // Each subpackage becomes one row with its hash, size and url copied, starting at status
        // 0.
        subpackages.forEach { subInfo ->
            val item = SubpackageInstallEntity().also {
                it.versionCode = versionCode
                it.packageName = packageName
                it.subpackageName = subInfo.name
                it.hash = subInfo.hash
                it.size = subInfo.size
                it.url = subInfo.url
                it.status = 0
            }
            subPackageInstallDao?.insert(item)
        }
    }
}
