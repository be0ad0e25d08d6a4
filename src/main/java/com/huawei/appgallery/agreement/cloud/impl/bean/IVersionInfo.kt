/*
 * Version entry giving the latest agreement version for one type, country and branch.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

interface IVersionInfo  {

    val country: String?

    val agrType: Int

    val branchId: Int?

    val latestVersion: Long?
}
