/*
 * Holds the identity and download details of one sub-package plus a mutable progress value, with
 * equality and hashing over all six fields.
 */
package com.tortetia.litegames

class CacheSubPackageInfo(
    val packageName: String?,
    val subpackageName: String?,
    val hash: String?,
    val size: Long?,
    val url: String?,
    var progress: Int
) {
    /**
     * Progress takes part in equality, so changing it on an instance already stored in a HashSet,
     * or used as a HashMap key, leaves that entry unreachable by lookup.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheSubPackageInfo) return false
        if (packageName != other.packageName) return false
        if (subpackageName != other.subpackageName) return false
        if (hash != other.hash) return false
        if (size != other.size) return false
        if (url != other.url) return false
        if (progress != other.progress) return false
        return true
    }

    /**
     * Folds the fields in the same order as equals with the usual 31 multiplier, treating null
     * fields as 0, so equal objects give equal hashes.
     */
    override fun hashCode(): Int {
        var result = packageName?.hashCode() ?: 0
        result = 31 * result + (subpackageName?.hashCode() ?: 0)
        result = 31 * result + (hash?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + progress
        return result
    }

    override fun toString(): String {
        return "CacheSubPackageInfo(packageName=$packageName, subpackageName=$subpackageName, hash=$hash, size=$size, url=$url, progress=$progress)"
    }

}
