/*
 * Holds one package's download status and progress, all mutable in place.
 */
package com.huawei.fastapp.distribute.preload

data class DownloadTask(
        var packageName: String? = null,
        var status: Int,
        var progress: Int
) {

    // Tasks are identified by package name only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadTask) return false
        return packageName == other.packageName
    }

    override fun hashCode(): Int {
        // A null name hashes to 0, and two tasks with null names compare equal.
        return packageName?.hashCode() ?: 0
    }
}
