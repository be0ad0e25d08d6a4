/*
 * Response contract giving per-agreement version entries and a success flag.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

interface IGetAgreementVerResponse {

    val versionInfo: MutableList<out IVersionInfo>?

    val isSuccessful: Boolean
}
