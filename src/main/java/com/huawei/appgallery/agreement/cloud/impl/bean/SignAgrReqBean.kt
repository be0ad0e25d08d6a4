/*
 * Wraps the sign entries that SignAgreementV2ReqBean builds, one per input item, in input order.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission

class SignAgrReqBean : JsonBean() {
    @NetworkTransmission
    var signInfo: List<SignAgrReqInfoBean>? = null
}
