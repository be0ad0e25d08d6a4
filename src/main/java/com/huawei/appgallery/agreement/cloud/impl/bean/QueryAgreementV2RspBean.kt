package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean

class QueryAgreementV2RspBean: BaseResponseBean(), SignInfoResponse{
    // 协议签署信息
    @NetworkTransmission
    private var signInfo: List<UserSignatureStatusBean>? = null

    // 成人化提示
    @NetworkTransmission
    private var growUpSignIndication: Long = 0

    override fun getSignInfo(): List<UserSignatureStatusBean>? {
        return signInfo
    }

    /**
     * Stays 0 when the response omits the field.
     */
    override fun getGrowUpSignIndication(): Long {
        return growUpSignIndication
    }

    /**
     * Succeeds only when both rtnCode_ and responseCode are zero.
     */
    override fun isSuccessful(): Boolean {
        return rtnCode_ == 0 && responseCode == 0
    }

    fun setSignInfo(signInfo: List<UserSignatureStatusBean>?) {
        this.signInfo = signInfo
    }
}
