package com.huawei.appgallery.account.userauth.api

import com.huawei.appgallery.account.userauth.api.token.IToken
import com.huawei.appgallery.account.userauth.api.userinfo.IUserInfo
import com.huawei.hmf.services.ui.PojoObject
import com.huawei.hmf.tasks.Task

/**
 * 用户登录接口。
 *
 */
interface IAuthProvider : PojoObject {

    /**
     * 通过Auth code登录帐号
     *
     * @param authCode Auth code
     * @return task 如果成功，result是[IToken]的实例
     */
    fun signInWithCode(authCode: String?, clientId: String?, serviceCountry: String?): Task<IToken>

    /**
     * 退出帐号的登录
     *
     * @return task 如果成功，result是空
     */
    fun signOut(): Task<Void>

    /**
     * 获取当前帐号登录用户
     *
     * @return 当前帐号登录用户信息，可能为null
     */
    val currentUser: IUserInfo?

    /**
     * 获取站点ID
     * @return 站点ID
     */
    val siteId: String?
}
