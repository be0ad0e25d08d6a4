/*
 * Carries one app's lookup fields (package, name, icon, version, ids, state flags, hash, size and
 * signature) as an immutable Parcelable. @Parcelize generates the parcel reading and writing from
 * the constructor properties, and every property has a default, so callers can pass any subset by
 * name.
 */
package com.huawei.fastapp.distribute.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 *
 *
 * 应用信息查询条件
 *
 */
@Parcelize
data class QueryInfo(val packageName: String? = null,
                     val appName: String? = null,
                     val icon: String? = null,
                     val versionCode: Long? = null,
                     val versionName: String? = null,
                     val appId: String? = null,
                     val state: Int = 0,
                     private val nonAdapter: Int = 0, val isGame: Int = 0,
                     val detailUrl: String? = null,
                     val detailType: Int = 0,
                     val exemptionType: Int = 0,
                     val hash: String? = null,
                     val leagueAppId: String? = null,
                     val tagName: String? = null,
                     val enSize: String? = null,
                     val signature: String? = null): Parcelable {
    /**
     * Prints only nine of the fields, including the private nonAdapter; appId, detailUrl,
     * detailType, exemptionType, leagueAppId, tagName, enSize and signature are left out of the
     * text.
     */
    override fun toString(): String{
        return "QueryInfo(packageName=$packageName, appName=$appName, icon=$icon, versionCode=$versionCode, versionName=$versionName, state=$state, nonAdapter=$nonAdapter, isGame=$isGame, hash=$hash)"
    }
}
