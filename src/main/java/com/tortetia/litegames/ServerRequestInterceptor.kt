/*
 * Turns server responses with return code 2, which this code treats as an invalid session, into a
 * retry with a current session. onIntercept returns a Task that completes with the original
 * response when the check fails. Otherwise doInvalidSessionIntercept compares the request's
 * session id with the one in UserSession and force-refreshes the session first if they match.
 * retryWithLatestSession resends the request, and RetryCallback settles the task with the retried
 * response or an exception. register passes this object to the ServerReqKit service through
 * dispatchResult.
 */
package com.tortetia.litegames

import com.huawei.appgallery.accountkit.api.IAccountManager
import com.huawei.appgallery.foundation.account.bean.AccountReqBodyBean
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource
import com.huawei.hmf.tasks.Tasks
import org.json.JSONObject
import com.huawei.appgallery.foundation.store.ServerAgent

object ServerRequestInterceptor : ServerInterceptListener {

    /**
     * Loaded once, on the object's first use; register uses it, and so does retryWithLatestSession
     * before each retry.
     */
    private val serverReqKitService: ServerRequestCallback =
        ModuleLoader3.loadModule("ServerReqKit", ServerRequestCallback::class.java)
    
    /**
     * Responses to these methods pass through even with code 2; for example, hmslite.logout
     * returning 2 is never retried.
     */
    private val sessionFreeMethods = setOf(
        "hmslite.loginWithAuthCode",
        "hmslite.logout",
        "hmslite.getUserInfo",
        "hmslite.loginWithSessionId",
    )

    /**
     * Runs the same check that onIntercept uses, and adds an info log with the method and the
     * request's identity hash.
     */
    override fun shouldIntercept(bean: RequestBean?, bean2: ResponseBean?): Boolean {
        val need = shouldIntercept2(bean, bean2)
        if (need) {
            AppLogger2.logInfo(
                "ServerRequestInterceptor",
                "needIntercept isSessionInvalidError, method = ${bean?.getMethod_()}, id = ${System.identityHashCode(bean)}"
            )
        }
        return need
    }

    override fun onIntercept(bean: RequestBean?, bean2: ResponseBean?): Task<ResponseBean> {
        // Only a BaseRequestBean can have its authorization replaced, so any other type fails the
        // task at once.
        val request = bean as? BaseRequestBean
            ?: return Tasks.fromException(
                Exception("intercept failed, wrong request type: $bean")
            )

        val ts = TaskCompletionSource<ResponseBean>()
        // The identity hash tags the log lines and the final error of one request; it is not a
        // unique id.
        val requestId = System.identityHashCode(bean)
        when {
            // The condition is checked again here; if it no longer holds, the task completes with
            // the original response, even a null one.
            shouldIntercept2(bean, bean2) -> {
                doInvalidSessionIntercept(request, requestId, ts)
            }

            else -> {
                AppLogger2.logWarning(
                    "ServerRequestInterceptor",
                    "intercept skipped, method = ${request.getMethod_()}, id = $requestId"
                )
                ts.setResult(bean2)
            }
        }
        return ts.task
    }

    fun register() {
        serverReqKitService.dispatchResult(this)
    }

    /**
     * True only for a non-null response with return code 2 whose method is not session-free; a
     * null request yields a null method, which is not exempt.
     */
    private fun shouldIntercept2(request: RequestBean?, response: ResponseBean?): Boolean {
        if (response == null || response.getRtnCode_() != 2){
            return false
        }
        if (sessionFreeMethods.contains(request?.getMethod_())) {
            return false
        }
        return true
    }

    private fun doInvalidSessionIntercept(
        request: BaseRequestBean,
        requestId: Int,
        ts: TaskCompletionSource<ResponseBean>
    ) {
        val method = request.getMethod_()
        AppLogger2.logInfo(
            "ServerRequestInterceptor",
            "doInvalidSessionIntercept, method = $method, id = $requestId"
        )
        // The authorization is parsed as JSON; a malformed value is only logged and leaves the
        // bean's fields unset.
        val accountBody = AccountReqBodyBean().apply {
            request.getAuthorization()?.also {
                try {
                    fromJson(JSONObject(it))
                } catch (t: Exception) {
                    AppLogger2.logWarning(
                        "ServerRequestInterceptor",
                        "AccountReqBodyBean from json failed, $t"
                    )
                }
            }
        }
        // Matching ids mean the rejected session is still the current one, so a forced refresh
        // comes first; otherwise the current authorization is applied without refreshing.
        if (accountBody.sessionId == UserSession.getInstance().sessionId) {
            AppLogger2.logInfo(
                "ServerRequestInterceptor",
                "doInvalidSessionIntercept, force refresh session, method = $method, id = $requestId"
            )

            // 强制刷新session
            val context = AppContextHolder3.getInstance().getContext() ?: ApplicationWrapper.getInstance().context
            // The task stays pending until this listener fires; onSessionRefreshed then either
            // retries or fails it.
            ModuleLoader3.loadModule("Account", IAccountManager::class.java)
                .getSession(context, true)
                .addOnCompleteListener { task ->
                    onSessionRefreshed(request, ts, requestId, task)
                }
        } else {
            AppLogger2.logInfo(
                "ServerRequestInterceptor",
                "doInvalidSessionIntercept, try latest session, method = $method, id = $requestId"
            )

            request.setAuthorization(UserSession.getInstance().obtainAuthorization())
            retryWithLatestSession(request, ts, requestId)
        }
    }

    private fun onSessionRefreshed(
        request: BaseRequestBean,
        ts: TaskCompletionSource<ResponseBean>,
        requestId: Int,
        task: Task<*>
    ) {
        val method = request.getMethod_()
        when {
            // On failure no retry is made; the session error is wrapped with the method and id.
            task.isSuccessful -> {
                request.setAuthorization(UserSession.getInstance().obtainAuthorization())
                retryWithLatestSession(request, ts, requestId)
            }

            else -> ts.setException(
                Exception(
                    "intercept get session failed, method = $method, id = $requestId, ex = ${task.exception}"
                )
            )
        }
    }

    private fun retryWithLatestSession(
        request: BaseRequestBean,
        ts: TaskCompletionSource<ResponseBean>,
        requestId: Int
    ) {
        // The order is this service call, then the token update, then the retry, so the refreshed
        // token goes out with the retried request.
        serverReqKitService.sendRequest(request, ServerInterceptListener.NO_INTERCEPT)

        // 更新Token
        if (request is TokenRefresher) {
            request.refreshToken(UserSession.getInstance().sessionId)
        }

        // 发起重试请求
        ServerAgent.invokeServer(request, RetryCallback(ts, request, requestId))
    }

    /**
     * Settles the interceptor task from the retried call: a successful response completes it,
     * while a null or unsuccessful one becomes an exception carrying rtnCode and responseCode.
     */
    private class RetryCallback(
        private val ts: TaskCompletionSource<ResponseBean>,
        private val baseRequest: BaseRequestBean,
        private val requestId: Int,
    ) : IServerCallBack {

        override fun prePostResult(request: RequestBean?, response: ResponseBean?) {

        }

        override fun notifyResult(request: RequestBean?, response: ResponseBean?) {
            when {
                // 重试的响应成功
                response != null && response.isResponseSucc() -> {
                    ts.setResult(response)
                }

                else -> {
                    ts.setException(
                        Exception(
                            "intercept failed, method = ${baseRequest.getMethod_()}, " +
                                    "id = $requestId, rtnCode = ${response?.getRtnCode_()}, responseCode = ${response?.getResponseCode()}"
                        )
                    )
                }
            }
        }
    }
}
