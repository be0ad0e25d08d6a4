/*
 * JSON bean for account user info. All seven fields are nullable and sent over the network, and
 * userId, userName, authAccount, ageRange and age are also tagged at privacy security level. The
 * class is open so that session-based responses can extend it.
 */
package com.huawei.appgallery.accountkit.impl.bean

import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel

open class UserInfoBean : JsonBean() {

    /**
     * 用户唯一标识
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var userId: String? = null

    /**
     * 用户名称
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var userName: String? = null

    /**
     * 头像URL
     */
    @NetworkTransmission
    var portraitIcon: String? = null

    /**
     * 归属地
     */
    @NetworkTransmission
    var homeCountry: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var authAccount: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var ageRange: Int? = null

    /**
     * Starts as null rather than 0, so an unset age can be told apart from zero.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var age: Int? = null

}
