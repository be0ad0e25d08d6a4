package com.huawei.appgallery.account.userauth.impl

import com.huawei.appgallery.account.userauth.api.userinfo.IUserInfo
import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel

/**
 * Overrides each IUserInfo val with a var, which Kotlin allows, so values can be set after
 * construction.
 */
class UserInfo : JsonBean(), IUserInfo {
    /**
     * Every field carries PRIVACY security and NetworkTransmission; give a new field both to match
     * the rest.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    override var nickName: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    override var uid: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    override var openId: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    override var portraitIcon: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    override var authAccount: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    override var pseudoId: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    override var age: Int? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    override var ageRange: Int? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    override var serviceCountryCode: String? = null
}
