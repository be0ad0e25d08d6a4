/*
 * Holds one agreement's status entry from the queryAgreementV2 reply: agreement id, branch,
 * country, language, sign time, the agree and need-sign flags, and the latest and signed versions.
 * agrType defaults to 0 when absent, and every other field starts as null.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission

class UserSignatureStatusBean: JsonBean(), IUserSignatureStatus {
    // 协议类型
    @NetworkTransmission
    override var agrType: Int = 0

    // 协议branchId
    @NetworkTransmission
    override var branchId: Int? = null

    // 协议国家码
    @NetworkTransmission
    override var country: String? = null

    // 协议语言
    @NetworkTransmission
    override var language: String? = null

    // 用户记录的签署时间
    @NetworkTransmission
    override var signTime: Long? = null

    // 是否签署
    @NetworkTransmission
    override var isAgree: Boolean? = null

    // 是否需要签署
    @NetworkTransmission
    override var needSign: Boolean? = null

    // 协议最新版本号
    @NetworkTransmission
    override var latestVersion: Long? = null

    // 用户签署版本号
    @NetworkTransmission
    override var version: Long? = null
}
