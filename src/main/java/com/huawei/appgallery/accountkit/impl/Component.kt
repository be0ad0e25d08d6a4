/*
 * Exposes two account services, each created lazily by HmfUtils.create from the "AccountKit"
 * module on first access and reused afterwards.
 */
package com.huawei.appgallery.accountkit.impl

import com.huawei.appgallery.accountkit.api.IAccountLogin
import com.huawei.appgallery.accountkit.api.IUserInfoGetter
import com.huawei.appgallery.basement.utils.HmfUtils

object Component {
    val accountLogin: IAccountLogin by lazy {
        HmfUtils.create("AccountKit", IAccountLogin::class.java)
    }

        val userInfoGetter: IUserInfoGetter by lazy {
        HmfUtils.create("AccountKit", IUserInfoGetter::class.java)
    }
}
