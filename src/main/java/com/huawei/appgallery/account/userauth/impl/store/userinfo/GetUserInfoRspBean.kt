/*
 * Describes the server's reply to the user-info request as one bean: the account's openId, a
 * session identifier with its validity, and a nested profile. Each field is annotated for network
 * transmission, and the identifiers are also marked with the privacy security level. Every field
 * is nullable and defaults to null, so callers must handle absent values.
 */
package com.huawei.appgallery.account.userauth.impl.store.userinfo

import com.huawei.appgallery.account.userauth.impl.store.login.LoginWithAuthCodeRsp
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean

/**
 * 获取用户信息返回
 * @apidefine hmslite.getUserInfo
 */
class GetUserInfoRspBean : BaseResponseBean() {
    /**
     * 华为账号openID
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var openId: String? = null

    /**
     * session标识
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var sessionId: String? = null

    /**
     * 返回的用户信息
     */
    @NetworkTransmission
    var userInfo: UserInfo? = null

    /**
     * session的有效期
     */
    @NetworkTransmission
    var validity: Int? = null

    /**
     * The profile extends the auth-code login's user info, so it inherits that class's fields and
     * adds contact, site, country and carrier data. Only the nickname and phone number carry the
     * privacy marking.
     */
    class UserInfo : LoginWithAuthCodeRsp.UserInfoByAuthCode() {
        /**
         * 昵称
         */
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        @NetworkTransmission
        var nickName: String? = null

        /**
         * 手机号
         */
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        @NetworkTransmission
        var phoneNumber: String? = null

        /**
         * 站点
         */
        @NetworkTransmission
        var siteId: Int? = null

        /**
         * 国家码
         */
        @NetworkTransmission
        var nationalCode: String? = null

        /**
         * 服务国家码
         */
        @NetworkTransmission
        var srvNationalCode: String? = null

        /**
         * 运营商
         */
        @NetworkTransmission
        var carrierId: String? = null
    }
}
