package com.tortetia.litegames

import com.huawei.appgallery.account.userauth.api.userinfo.IUserInfo
import com.huawei.appgallery.accountkit.api.LoginResultBean

/**
 * Builds the user-info result after a session fetch and publishes it on LoginEventBus: 202 when
 * the provider holds a current user, 203 when it holds none.
 */
object LoginResultFactory {

    @JvmStatic
    fun createResult(user: IUserInfo?): LoginResultBean {
        val bean = if (user != null) {
            LoginResultBean(LoginResultBean.GET_USER_INFO_SUCCESS)
        } else {
            AccountKitModule.INSTANCE.w("HeadInfoReceiver", "no current user after the session fetch")
            LoginResultBean(LoginResultBean.GET_USER_INFO_FAILED)
        }
        LoginEventBus.refresh(bean)
        return bean
    }
}
