/*
 * Handles a finished login task. A failure or result code 101 logs out any active session, resets
 * the session status and broadcasts through LoginEventBus. Other results are left untouched.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task

internal class LoginResultHandler(
    private val context: Context
) : OnCompleteListener<LoginResultBean> {

    override fun onComplete(loginTask: Task<LoginResultBean>) {
        LogHub.INSTANCE.info("LogInHelper", "process the login result")
        // A failed task becomes a code-101 bean, so a task failure and a 101 result take the same
        // path.
        val loginResult =
            if (loginTask.isSuccessful) loginTask.getResult() else LoginResultBean(101)
        // A null result also fails this check, so nothing is done for it.
        if (loginResult?.resultCode == 101) {
            LogHub.INSTANCE.info("LogInHelper", "the login result is login failure")
            val isLogin = UserSession.getInstance().isLoginSuccessful
            if (isLogin) {
                LogHub.INSTANCE.info("LogInHelper", "enter logoutOperation")
                // A logout error is only logged, so the status reset and the broadcast below still
                // run.
                try {
                    UserSession.getInstance().lastHomeCountry = CountryUtils.appTag
                    LogoutHelper.logout3(context)
                    LoginEventBus.refresh(LoginResultBean(103))
                } catch (e: Exception) {
                    LogHub.INSTANCE.warn("LogInHelper", "logoutOperation Exception")
                }
            }
            UserSession.getInstance().setStatus(0)
            loginResult.let { LoginEventBus.refresh(it) };
        }
    }
}
