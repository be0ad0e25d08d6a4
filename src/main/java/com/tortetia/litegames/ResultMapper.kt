package com.tortetia.litegames

import com.huawei.appgallery.account.userauth.api.userinfo.IUserInfo
import com.huawei.appgallery.accountkit.api.LoginResultBean

/**
 * Maps a finished sign-in to its result: the login's own 102, published on LoginEventBus to the
 * login observers, then the user info that came with the session (LoginResultFactory: 202, or 203
 * without a current user), on which the account observer checks the user's agreement.
 */
object ResultMapper {

    @JvmStatic
    fun fromUser(user: IUserInfo?): LoginResultBean {
        val bean = LoginResultBean(LoginResultBean.LOGIN_SUCCESS)
        LoginEventBus.refresh(bean)
        LoginResultFactory.createResult(user)
        return bean
    }
}
