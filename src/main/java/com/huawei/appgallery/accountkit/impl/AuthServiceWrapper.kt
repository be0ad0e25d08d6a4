/*
 * Wraps four account server calls (user info by session, login with an auth code or a session id,
 * and logout) behind callback functions, plus a helper that picks the home country from a user
 * info bean. The first three build their request from arguments or the current UserSession inside
 * a task on a lazily created work queue. There they call ServerAgent.invokeServer synchronously,
 * log the return codes, and hand the request and the possibly null response back on the main
 * queue. Logout instead uses the callback overload of invokeServer. The session-id login also
 * holds its queue task until the main-thread callback has run, bounded by a timeout.
 */
package com.huawei.appgallery.accountkit.impl

import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.api.ClientParam
import com.huawei.appgallery.accountkit.impl.bean.LoginWithAuthCodeReq
import com.huawei.appgallery.accountkit.impl.bean.LoginWithAuthCodeRsp
import com.huawei.appgallery.accountkit.impl.bean.LoginWithSessionIdReq
import com.huawei.appgallery.accountkit.impl.bean.LoginWithSessionIdRsp
import com.huawei.appgallery.accountkit.impl.bean.LogoutReq
import com.huawei.appgallery.accountkit.impl.bean.LogoutRsp
import com.huawei.appgallery.accountkit.impl.bean.UserInfoBean
import com.huawei.appgallery.accountkit.impl.bean.UserInfoBySessionIdBean
import com.huawei.appgallery.accountkit.impl.bean.UserInfoBySessionIdReq
import com.huawei.appgallery.accountkit.impl.bean.UserInfoBySessionIdRsp
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appgallery.foundation.global.GlobalizationUtil
import com.huawei.appgallery.foundation.store.ServerAgent
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue
import com.huawei.appmarket.sdk.foundation.gcd.DispatchWorkQueue

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object AuthServiceWrapper {
    /**
     * Created on first use; all three queued calls submit to this one instance with
     * DispatchQoS.SERIAL.
     */
    private val authServiceQueue by lazy { DispatchWorkQueue("AuthServiceWrapper") }
    private const val TAG = "AuthServiceWrapper"
    /**
     * Seconds; used only as the bound on how long loginWithSessionId waits for its callback, after
     * which the queue task ends even if the callback has not run.
     */
    private const val REQUEST_TIMEOUT = 6L

    fun getUserInfoBySessionId(callback: ((UserInfoBySessionIdReq, UserInfoBySessionIdRsp?) -> Unit)?) {
        // The token is read inside the queued task, so it reflects the session when the task runs,
        // not when this function was called.
        authServiceQueue.async(DispatchQoS.SERIAL) {
            val request = UserInfoBySessionIdReq()
            request.sessionId = UserSession.getInstance().serviceToken
            // Only whether the id is null or blank is logged, never the id itself.
            AccountKitLog.LOG.i(TAG, "getUserInfoBySessionId, sessionId isNullOrBlank = "
                + (request.sessionId.isNullOrBlank()))
            // The safe cast yields null both when the server gives no response and when it gives
            // another response type, so every callback must handle a null response.
            val response = ServerAgent.invokeServer(request) as? UserInfoBySessionIdRsp
            AccountKitLog.LOG.i(TAG, "getUserInfoBySessionId rtnCode = "
                + "${response?.rtnCode_}, responseCode = ${response?.responseCode}")
            // The request is passed back with the response so the caller can read what was sent.
            DispatchQueue.MAIN.async {
                callback?.invoke(request, response)
            }
        }
    }

    fun loginWithAuthCode(
        clientId: String?,
        authCode: String?,
        callback: ((LoginWithAuthCodeReq, LoginWithAuthCodeRsp?) -> Unit)?
    ) {
        // Logged on the calling thread before queueing; blank values are only reported here, not
        // rejected, so they are still sent.
        AccountKitLog.LOG.i(TAG, "loginWithAuthCode, clientId isNullOrBlank = "
            + "${clientId.isNullOrBlank()}, authCode isNullOrBlank = ${authCode.isNullOrBlank()}")
        authServiceQueue.async(DispatchQoS.SERIAL) {
            val request = LoginWithAuthCodeReq()
            request.clientId_ = clientId
            request.authCode_ = authCode
            val response = ServerAgent.invokeServer(request) as? LoginWithAuthCodeRsp
            AccountKitLog.LOG.i(TAG, "loginWithAuthCode rtnCode = "
                + "${response?.rtnCode_}, responseCode = ${response?.responseCode}")
            DispatchQueue.MAIN.async {
                callback?.invoke(request, response)
            }
        }
    }

    fun loginWithSessionId(callback: ((LoginWithSessionIdReq, LoginWithSessionIdRsp?) -> Unit)?) {
        authServiceQueue.async(DispatchQoS.SERIAL) {
            val request = LoginWithSessionIdReq()
            request.sessionId_ = UserSession.getInstance().serviceToken
            request.siteId_ = UserSession.getInstance().sessionSiteId
            AccountKitLog.LOG.i(TAG, "loginWithSessionId, sessionId isNullOrBlank = "
                + "${request.sessionId_.isNullOrBlank()}, siteId isNullOrBlank = "
                + "${request.siteId_.isNullOrBlank()}")
            val response = ServerAgent.invokeServer(request) as? LoginWithSessionIdRsp
            AccountKitLog.LOG.i(TAG, "loginWithSessionId rtnCode = "
                + "${response?.rtnCode_}, responseCode = ${response?.responseCode}")
            // A latch of one lets the queued task wait for the main-thread block below; countDown
            // runs only after the callback returns, so a callback that throws leaves the wait to
            // end at the timeout.
            val callbackSemaphore = CountDownLatch(1)
            DispatchQueue.MAIN.async {
                AccountKitLog.LOG.i(TAG, "loginWithSessionId rtnCode = "
                    + "${response?.rtnCode_}, responseCode = ${response?.responseCode}")
                callback?.invoke(request, response)
                callbackSemaphore.countDown()
            }
            // Block the serial queue until the callback has run on the main thread, or the timeout passes
            callbackSemaphore.await(REQUEST_TIMEOUT, TimeUnit.SECONDS)
        }
    }

    /**
     * Nothing is queued here: the request is built on the caller's thread, and ServerAgent decides
     * which thread runs notifyResult and so the caller's callback.
     */
    fun logout(sessionId: String?, callback: ((LogoutReq, LogoutRsp?) -> Unit)?) {
        AccountKitLog.LOG.i(TAG, "logout, sessionId isNullOrBlank = ${sessionId.isNullOrBlank()}")
        val request = LogoutReq()
        request.sessionId_ = sessionId
        ServerAgent.invokeServer(request, object : IServerCallBack {
            override fun notifyResult(requestBean: RequestBean?, responseBean: ResponseBean?) {
                AccountKitLog.LOG.i(TAG, "logout rtnCode = "
                    + "${responseBean?.rtnCode_}, responseCode = ${responseBean?.responseCode}")
                // A response that is not a LogoutRsp reaches the callback as null.
                callback?.invoke(request, responseBean as? LogoutRsp)
            }

            // Left empty; only notifyResult forwards the result.
            override fun prePostResult(requestBean: RequestBean?, responseBean: ResponseBean?) {

            }
        })
    }

    /**
     * Picks the country from one of three sources without any server call.
     */
    fun parseHomeCountry(userInfo: UserInfoBean?): String? {
        // A null shared param makes this comparison false, so the bean is used. With accountType
        // 1, GlobalizationUtil.getHomeCountry() is returned whatever userInfo holds, even null.
        return if (ClientParam.getSharedParam()?.accountType == 1) {
            GlobalizationUtil.getHomeCountry()
        } else {
            // A UserInfoBySessionIdBean supplies srvNationalCode; any other bean gives
            // homeCountry, and a null bean gives null.
            if (userInfo is UserInfoBySessionIdBean) {
                userInfo.srvNationalCode
            } else {
                userInfo?.homeCountry
            }
        }
    }
}
