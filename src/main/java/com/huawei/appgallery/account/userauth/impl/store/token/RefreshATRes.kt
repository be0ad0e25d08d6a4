package com.huawei.appgallery.account.userauth.impl.store.token

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean

/**
 * RefreshAT返回数据
 * @apidefine hmslite.refreshAT
 */
class RefreshATRes: BaseResponseBean() {

    /**
     * access token
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var accessToken: String? = null
}
