/*
 * Holds one cached subpackage's identity, hash, size, URL and progress, defaulting to -1.
 */
package com.huawei.fastapp.distribute.tasks.subpackage.game

data class CacheSubPackageInfo(
    var packageName: String?,
    var subpackageName: String?,
    var hash: String?,
    var size: Long?,
    var url: String?,
    var progress: Int = -1
)
