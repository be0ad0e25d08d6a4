/*
 * Describes the server's reply to an authorization-code login: siteID, pseudoId, openId, a user
 * center URL, a session ID, an access token with its validity and expire values, and a nested user
 * block. Every field is nullable and stays null when the reply lacks it, except displayNameFlag,
 * which defaults to 0. Both classes are open, so they can be subclassed.
 */
package com.huawei.appgallery.account.userauth.impl.store.login

import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean

open class LoginWithAuthCodeRsp : BaseResponseBean() {

    /**
     * This is a String here, while the nested userSiteId is an Int.
     */
    @NetworkTransmission
    var siteID: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var pseudoId: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var userCenterURL: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var openId: String? = null

    @NetworkTransmission
    var userInfo: UserInfoByAuthCode? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var sessionId: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var accessToken: String? = null

    /**
     * Kept as a raw nullable integer, with no conversion or unit applied in this class.
     */
    @NetworkTransmission
    var validity: Int? = null

    @NetworkTransmission
    var expire: Int? = null


    /**
     * Nested user block; age and ageRange are nullable Ints, so a reply without them reads as
     * null, not 0.
     */
    open class UserInfoByAuthCode : JsonBean() {
        @NetworkTransmission
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        var authAccount: String? = null

        @NetworkTransmission
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        var userId: String? = null

        @NetworkTransmission
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        var userName: String? = null

        @NetworkTransmission
        var portraitIcon: String? = null

        /**
         * This is a non-null Int, so a reply without this field reads as 0 rather than null.
         */
        @NetworkTransmission
        var displayNameFlag = 0

        @NetworkTransmission
        var homeCountry: String? = null

        @NetworkTransmission
        var userSiteId: Int? = null

        @NetworkTransmission
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        var age: Int? = null

        @NetworkTransmission
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        var ageRange: Int? = null
    }
}
