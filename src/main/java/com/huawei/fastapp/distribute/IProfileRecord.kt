/*
 * Declares start and end callbacks for the stages of a distribution task: query, update query,
 * download, unzip, install and remote task. Query callbacks carry only the package name, the
 * others also a subpackage name, and either may be null.
 */
package com.huawei.fastapp.distribute

interface IProfileRecord {
    fun onRemoteTaskStart(packageName: String?, subPackageName: String?)

    fun onUnzipEnd(packageName: String?, subPackageName: String?)

    fun onDownloadStart(packageName: String?, subPackageName: String?)

    fun onQueryEnd(packageName: String?)

    fun onUpdateQueryStart(packageName: String?)

    fun onQueryStart(packageName: String?)

    fun onDownloadEnd(packageName: String?, subPackageName: String?)

    fun onUpdateQueryEnd(packageName: String?)

    fun onRemoteTaskEnd(packageName: String?, subPackageName: String?)

    fun onInstallStart(packageName: String?, subPackageName: String?)

    fun onUnzipStart(packageName: String?, subPackageName: String?)

    fun onInstallEnd(packageName: String?, subPackageName: String?)
}
