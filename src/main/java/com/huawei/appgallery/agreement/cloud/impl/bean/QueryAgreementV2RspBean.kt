/*
 * Carries the queryAgreementV2 reply: the sign status entries and growUpSignIndication, which
 * defaults to 0 and is read through getGrowUpSignIndication. isSuccessful needs rtnCode_ and
 * responseCode both to be 0.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean

class QueryAgreementV2RspBean: BaseResponseBean(), IQueryAgreementV2Response {
    // 协议签署信息
    @NetworkTransmission
    override var signInfo: MutableList<UserSignatureStatusBean>? = null

    // 成人化提示
    @NetworkTransmission
    private var growUpSignIndication: Long = 0

    fun getGrowUpSignIndication(): Long {
        return growUpSignIndication
    }

    override val isSuccessful: Boolean
        get() = rtnCode_ == 0 && responseCode == 0
}
