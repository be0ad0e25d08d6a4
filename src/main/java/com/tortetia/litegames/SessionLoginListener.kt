/*
 * Second step of silent login, built by SilentLoginCheckListener. When the session request ends,
 * it uses that listener's helper, context and result source to fall back to code login on failure,
 * or to process the login result on success.
 */
package com.tortetia.litegames

import com.huawei.appgallery.account.userauth.api.session.ISession
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task

internal class SessionLoginListener(
    private val parent: SilentLoginCheckListener
) : OnCompleteListener<ISession> {

    override fun onComplete(task: Task<ISession>) {
        val sessionLoginResult = task.isSuccessful
        LogHub.INSTANCE.info(
            "LogInHelper",
            "silentLogIn, sessionLoginResult = $sessionLoginResult"
        )
        if (!sessionLoginResult) {
            parent.loginHelper.doCodeLogin(
                parent.context,
                null,
                CountryUtils.appTag,
                parent.resultTask
            )
        } else {
            parent.loginHelper.dealLoginResult(
                parent.context,
                parent.resultTask
            )
        }
    }
}
