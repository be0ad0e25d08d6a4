/*
 * Adds carrier, site, national-code, nickname and phone fields to the user info bean, with
 * nickname and phone number marked as privacy.
 */
package com.huawei.appgallery.accountkit.impl.bean

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel

class UserInfoBySessionIdBean : UserInfoBean() {

    @NetworkTransmission
    var carrierId: String? = null

    /**
     * Unlike the parent's nullable ages, both site IDs are non-null Int defaulting to 0, so an
     * unset value reads as 0.
     */
    @NetworkTransmission
    var userSiteId: Int = 0

    @NetworkTransmission
    var siteId: Int = 0

    @NetworkTransmission
    var nationalCode: String? = null

    @NetworkTransmission
    var srvNationalCode: String? = null

    /**
     * 昵称
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var nickName: String? = null

    /**
     * 手机号码
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var phoneNumber: String? = null

}
