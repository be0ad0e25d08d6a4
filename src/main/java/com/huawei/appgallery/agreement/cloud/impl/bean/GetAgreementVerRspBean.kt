/*
 * Carries the getAgreementVer reply as a list of version entries; isSuccessful holds only when
 * rtnCode_ and responseCode are both 0.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean

class GetAgreementVerRspBean: BaseResponseBean(), IGetAgreementVerResponse {
    @NetworkTransmission
    override var versionInfo: MutableList<VersionInfoBean>? = null

    override val isSuccessful: Boolean
        get() = rtnCode_ == 0 && responseCode == 0
}
