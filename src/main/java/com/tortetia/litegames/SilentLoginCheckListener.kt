/*
 * First step of silent login. It reacts to the account-consistency check and picks how to
 * continue, and each path completes the shared resultTask through LoginHelper. Its public fields
 * let SessionLoginListener carry on with the same helper, context and result source.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource

internal class SilentLoginCheckListener(
    val loginHelper: LoginHelper,
    val context: Context,
    val resultTask: TaskCompletionSource<LoginResultBean>
) : OnCompleteListener<Boolean> {

    override fun onComplete(loginStatusTask: Task<Boolean>) {
        if (loginStatusTask.isSuccessful) {
            LogHub.INSTANCE.info(
                "LogInHelper",
                "silentLogIn, checkAccountConsistency result = " + loginStatusTask.getResult()
            )
            // True requests a session and hands control to SessionLoginListener. False goes to
            // manual login only when the helper classes the task's exception as an auto-login
            // failure.
            if (loginStatusTask.getResult() == true) {
                AccountHub.getSessionManager().getSession(true)
                    .addOnCompleteListener(SessionLoginListener(this))
                return
            } else if (loginHelper.isAutoLoginFailure(loginStatusTask.getException())) {
                loginHelper.manualLogin(context, resultTask)
                return
            }
        } else {
            LogHub.INSTANCE.warn(
                "LogInHelper", "silentLogIn, checkAccountConsistency exception"
            )
            if (loginHelper.isAutoLoginFailure(loginStatusTask.getException())) {
                loginHelper.manualLogin(context, resultTask)
                return
            }
        }
        // Any other case, such as false or a failed check with a different exception, falls back
        // to code login.
        loginHelper.doCodeLogin(context, null, CountryUtils.appTag, resultTask)
    }
}
