/*
 * Parcelable record describing one rpk package for distribution: its identity, location, version,
 * size and type, plus flags and verification data that stay mutable so they can be updated as
 * download tasks finish.
 */
package com.huawei.fastapp.distribute.bean

import android.os.Parcelable
import com.huawei.fastapp.distribute.tasks.processor.RemoteRpkType
import kotlinx.parcelize.Parcelize

@Parcelize
data class RpkShareData(
    var packageName: String? = null,
    val subPackageName: String? = null,
    val path: String? = null,
    var code: Int = 0,
    val hash: String? = null,
    val url: String? = null,
    val version: Long = -1L,
    val isUpdate: Boolean = false,
    val isPreload: Boolean = false,
    val size: Long = -1L,
    var isTaskFinished: Boolean = false, // 所有task是否都下载完成
    var isAllSuccess: Boolean = false, // 所有task是否下载成功
    val rpkType: RemoteRpkType = RemoteRpkType.RPK_NORMAL,
    var certificate: String? = null, // 校验通过的证书
    var signature: String? = null,
    var certificateTTL: Long = -1L, // 证书有效期
    var isGameUpdate: Boolean = false, // 是否为游戏强制更新的结果
    val isStream: Boolean = false, // 是否为流式下载的结果
) : Parcelable {

    /**
     * True only for the exact subPackageName "base"; null or any other case gives false.
     */
    val isBase: Boolean
        get() = "base" == subPackageName

    val isBaseRes: Boolean
        get() {
            // "baseRes" counts only under RPK_OLD_SUB; any other type returns false even with that
            // name.
            if (rpkType != RemoteRpkType.RPK_OLD_SUB) {
                return false
            }
            return "baseRes" == subPackageName
        }

    fun isSubPackageNameEmpty(): Boolean {
        // Null and "" both count as empty; hasSubPackageName below is its exact negation.
        return subPackageName == null || subPackageName!!.isEmpty()
    }

    fun hasSubPackageName(): Boolean {
        return !(subPackageName == null || subPackageName!!.isEmpty())
    }

    /**
     * Leaves out hash, url, version, certificate, signature, certificateTTL, isGameUpdate and
     * isStream.
     */
    override fun toString(): String {
        return "RpkShareData(packageName=$packageName, subPackageName=$subPackageName," +
            " path=$path, code=$code, isUpdate=$isUpdate, isPreload=$isPreload, " +
            "size=$size, isTaskFinished=$isTaskFinished, isAllSuccess=$isAllSuccess, rpkType=$rpkType)"
    }

    override fun describeContents(): Int {
        return 0
    }
}
