/*
 * One agreement entry for a query request: country, agreement id as agrType, branchId and grey
 * keywords carry @NetworkTransmission, while signType records the agreement kind without that
 * mark.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission

class AgreementInfoBean : JsonBean() {
    @NetworkTransmission
    var country: String? = null

    @NetworkTransmission
    var agrType: Int? = null

    @NetworkTransmission
    var branchId: Int? = null

    @NetworkTransmission
    var greyKeyWordList: List<String>? = null

    var signType: AgreementType.AgreementKind? = null
}
