/*
 * Handles a finished session fetch started by HeadInfoReceiver. A real-time fetch is counted
 * first, whether it succeeded or not, which feeds the hourly limit. A failure posts a
 * LoginResultBean with code 203 to LoginEventBus. On success with the user still logged in, a
 * real-time fetch stores and caches the new session ID, and a login result is then built from the
 * current user.
 */
package com.huawei.appgallery.accountkit.receiver

import com.huawei.appgallery.account.userauth.api.session.ISession
import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.tortetia.litegames.AccountHub
import com.tortetia.litegames.AccountKitModule
import com.tortetia.litegames.LoginEventBus
import com.tortetia.litegames.LoginResultFactory
import com.tortetia.litegames.UserSessionCacheUtil

internal class SessionFetchListener(private val realTimeFetch: Int) : OnCompleteListener<ISession> {
    override fun onComplete(task: Task<ISession>) {
        // Counted before the success check, so failed real-time fetches also use up the three
        // allowed per window.
        if(realTimeFetch == 1) {
            HeadInfoReceiver.requestTimes++
        }
        if (!task.isSuccessful) {
            AccountKitModule.INSTANCE.i("HeadInfoReceiver", "getUserInfo failed")
            LoginEventBus.refresh(LoginResultBean(203))
        } else {
            val instance = UserSession.getInstance()
            // If the user logged out while the fetch was running, the fetched session is
            // discarded.
            if (!instance.isLoginSuccessful()) {
                AccountKitModule.INSTANCE.w("HeadInfoReceiver", "Account has been logout")
            } else {
                if(realTimeFetch == 1) {
                    AccountKitModule.INSTANCE.i("HeadInfoReceiver", "getSession, realTimeFetch refresh sessionId")
                    // Only real-time fetches replace the stored session ID; a non-real-time result
                    // keeps the existing one.
                    UserSession.getInstance().setSessionId(task.getResult().sessionString)
                    UserSessionCacheUtil.cacheUserSession(UserSession.getInstance())
                }
                // The value returned here is not used by this method.
                LoginResultFactory.createResult(AccountHub.authProvider.currentUser)
            }
        }
    }
}
