/*
 * Holds one region entry's ids, country, language, enabled flag and optional region list.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

class RegionInfo(
    val id: Int,
    val branchId: Int,
    val country: String,
    val language: String,
    val enabled: Boolean,
    val regions: List<String>?
)
