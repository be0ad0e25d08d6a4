package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean

class GetAgreementVerRspBean: BaseResponseBean(), AgreementVersionResponse {
    @NetworkTransmission
    private var versionInfo: List<VersionInfoBean>? = null

    override fun getVersionInfo(): List<VersionInfoBean>? {
        return versionInfo
    }

    /**
     * Succeeds only when both rtnCode_ and responseCode are zero; either nonzero fails.
     */
    override fun isSuccessful(): Boolean {
        return rtnCode_ == 0 && responseCode == 0
    }

    fun setVersionInfo(versionInfo: List<VersionInfoBean>?) {
        this.versionInfo = versionInfo
    }
}
