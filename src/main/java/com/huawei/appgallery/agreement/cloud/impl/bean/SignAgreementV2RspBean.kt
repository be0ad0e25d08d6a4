/*
 * Response to a sign-agreement request, which counts as successful only when rtnCode_ and
 * responseCode are both zero.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean

internal class SignAgreementV2RspBean : BaseResponseBean(), ISignAgreementResponse {
    override val isSuccessful: Boolean
        get() = rtnCode_ == 0 && responseCode == 0
}
