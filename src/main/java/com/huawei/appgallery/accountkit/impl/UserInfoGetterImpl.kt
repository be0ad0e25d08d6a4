/*
 * Fetches the signed-in account's profile in two asynchronous stages: it first checks that an
 * account is logged in, then asks the cloud service for user info by session, and passes the
 * result to a GetUserInfoCallback. A failure at either stage reports null to the callback and
 * calls the login flow trigger's refreshResult with 203. The Boolean overload wraps the callback
 * form and sends its result to AccountUserInfoHelper. Age calculation and avatar receiver
 * registration are passed straight through to helper objects.
 */
package com.huawei.appgallery.accountkit.impl

import android.content.Context
import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.api.AccountUserInfo
import com.huawei.appgallery.accountkit.api.GetUserInfoCallback
import com.huawei.appgallery.accountkit.api.IUserInfoGetter
import com.huawei.appgallery.accountkit.impl.bean.UserInfoBySessionIdBean
import com.huawei.appgallery.accountkit.impl.bean.UserInfoBySessionIdReq
import com.huawei.appgallery.accountkit.impl.bean.UserInfoBySessionIdRsp
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appmarket.support.global.homecountry.LoginFlowTrigger
import com.huawei.cloudservice.CloudRequestHandler
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

/**
 * 用户信息类
 */
@ApiDefine(uri = IUserInfoGetter::class)
@Singleton
class UserInfoGetterImpl : IUserInfoGetter {

    /**
     * The result arrives only through the callback, later and asynchronously, and never as a
     * return value; a null result means there is no logged-in account or the lookup failed.
     */
    override fun getUserInfo(context: Context, callback: GetUserInfoCallback) {
        AccountKitLog.LOG.i(
            TAG, "getUserInfo"
        )
        AccountChecker.checkAccountLogin(
            context
        ) { it: AccountChecker.CheckAccountResult ->
            AccountKitLog.LOG.i(
                TAG, "getUserInfo result = " + it.result
            )
            if (!it.result) {
                LoginFlowTrigger.getInstance().refreshResult(203)
                callback.onGetUserInfo(null)
                return@checkAccountLogin
            }
            // 当前有登录的华为账号, 通过Cloud接口获取用户信息
            AuthServiceWrapper.getUserInfoBySessionId { _: UserInfoBySessionIdReq, getUserInfoRsp: UserInfoBySessionIdRsp? ->
                val userInfo: UserInfoBySessionIdBean? = getUserInfoRsp?.userInfo
                // Success needs all four conditions: a reply, a zero rtnCode_, a zero responseCode
                // and a non-null userInfo. For example, a reply with responseCode 0 but rtnCode_ 1
                // still yields null.
                if (getUserInfoRsp == null || getUserInfoRsp.rtnCode_ != 0 || getUserInfoRsp.responseCode != 0 || userInfo == null) {
                    AccountKitLog.LOG.i(
                        TAG, "getUserInfo getUserInfoBySessionId failed"
                    )
                    LoginFlowTrigger.getInstance().refreshResult(203)
                    callback.onGetUserInfo(null)
                    return@getUserInfoBySessionId
                }
                val session = UserSession.getInstance()
                // The login state is read again once the cloud reply arrives; if the session no
                // longer counts as logged in, the method returns without calling the callback at
                // all.
                if (!session.isLoginSuccessful) {
                    AccountKitLog.LOG.w(
                        TAG, "Account has been logout"
                    )
                    return@getUserInfoBySessionId
                }
                // The home country is derived from the bean by AuthServiceWrapper rather than read
                // directly from a field.
                val accountUserInfo = AccountUserInfo(
                    userInfo.nickName,
                    userInfo.nickName,
                    userInfo.portraitIcon,
                    AuthServiceWrapper.parseHomeCountry(userInfo),
                    userInfo.age,
                    userInfo.ageRange
                )
                callback.onGetUserInfo(accountUserInfo)
            }
        }
    }

    override fun updateHeadPicture(
        context: Context, headPicUrl: String, requestHandler: CloudRequestHandler
    ): Boolean {
        return false
    }

    override fun getUserInfo(context: Context, isFromStartup: Boolean) {
        // The fetch itself does not use isFromStartup; it is only handed to AccountUserInfoHelper
        // together with the fetched info, which may be null.
        getUserInfo(context, object : GetUserInfoCallback {
            override fun onGetUserInfo(info: AccountUserInfo?) {
                AccountUserInfoHelper.handleAccountUserInfo(info, isFromStartup)
            }
        })
    }

    override fun calculateAge(birthDate: String?, timeStamp: Long): Int {
        return AccountUserInfoHelper.calculateUserAge(birthDate, timeStamp)
    }

    override fun registerAvatarReceiver() {
        HeadInfoReceiver.registerReceiver()
    }

    override fun unregisterAvatarReceiver() {
        HeadInfoReceiver.unRegisterReceiver()
    }

    companion object {
        private const val TAG = "UserInfoGetterImpl"
    }
}
