/*
 * Implements IProfileRecord by writing one info log line per stage of a distribution task: query,
 * update query, download, unzip, install and remote task, each with a start and an end hook.
 * Nothing is measured or stored; each hook only formats the package and subpackage names into its
 * message, printing a null name as the word null. The single instance is created lazily under
 * synchronization through getInstance, and the private constructor prevents any other
 * instantiation.
 */
package com.huawei.fastapp.distribute

import com.huawei.fastapp.utils.FastLogUtils

import kotlin.jvm.JvmStatic

class DistributeProfileRecord private constructor() : IProfileRecord {
    /**
     * Built by concatenation rather than a template, giving the same message shape as the other
     * hooks.
     */
    override fun onRemoteTaskStart(packageName: String?, subPackageName: String?) {
        FastLogUtils.iF(
            TAG,
            "onRemoteTaskStart: package:" + packageName
                    + " subpackageName:" + subPackageName
        )
    }

    override fun onUnzipEnd(packageName: String?, subPackageName: String?) {
        FastLogUtils.iF(
            TAG,
            "onUnzipEnd: package:$packageName subpackageName:$subPackageName"
        )
    }

    override fun onDownloadStart(packageName: String?, subPackageName: String?) {
        FastLogUtils.iF(
            TAG,
            "onDownloadStart: package:$packageName subpackageName:$subPackageName"
        )
    }

    override fun onQueryEnd(packageName: String?) {
        FastLogUtils.iF(TAG, "onQueryEnd: package:$packageName")
    }

    override fun onUpdateQueryStart(packageName: String?) {
        FastLogUtils.iF(TAG, "onUpdateQueryStart: package:$packageName")
    }

    override fun onQueryStart(packageName: String?) {
        FastLogUtils.iF(TAG, "onQueryStart: package $packageName")
    }

    override fun onDownloadEnd(packageName: String?, subPackageName: String?) {
        FastLogUtils.iF(TAG, "onDownloadEnd: package:$packageName subpackageName:$subPackageName")
    }

    override fun onUpdateQueryEnd(packageName: String?) {
        FastLogUtils.iF(
            TAG,
            "onUpdateQueryEnd: package:$packageName"
        )
    }

    override fun onRemoteTaskEnd(packageName: String?, subPackageName: String?) {
        FastLogUtils.iF(
            TAG,
            "onRemoteTaskEnd: package:" + packageName
                    + " subpackageName:" + subPackageName
        )
    }

    override fun onInstallStart(packageName: String?, subPackageName: String?) {
        FastLogUtils.iF(
            TAG,
            "onInstallStart: package:$packageName subpackageName:$subPackageName"
        )
    }

    override fun onUnzipStart(packageName: String?, subPackageName: String?) {
        FastLogUtils.iF(
            TAG,
            "onUnzipStart: package:$packageName subpackageName:$subPackageName"
        )
    }

    override fun onInstallEnd(packageName: String?, subPackageName: String?) {
        FastLogUtils.iF(TAG, "onInstallEnd: package:$packageName subpackageName:$subPackageName")
    }

    companion object {
        private const val TAG = "DistributeProfileRecord"

        /**
         * SYNCHRONIZED mode makes the constructor run at most once, even when several threads call
         * getInstance for the first time together.
         */
        private val lazyInstance: Lazy<DistributeProfileRecord> = lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            DistributeProfileRecord()
        }

        @JvmStatic
        fun getInstance(): DistributeProfileRecord {
            return lazyInstance.value
        }
    }
}
