/*
 * One entry of the getAgreementVer reply, giving the country, branchId and latest version for an
 * agreement id; agrType defaults to 0 and the rest to null.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission

class VersionInfoBean: JsonBean(), IVersionInfo {
    // 国家码
    @NetworkTransmission
    override var country: String? = null

    // 协议branchId
    @NetworkTransmission
    override var branchId: Int? = null

    // 协议类型
    @NetworkTransmission
    override var agrType: Int = 0

    // 协议最新版本号
    @NetworkTransmission
    override var latestVersion: Long? = null
}
