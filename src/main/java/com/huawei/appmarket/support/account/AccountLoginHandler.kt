/*
 * Declares the account operations, from login and logout to refreshing state and gating an action
 * on login, each taking a Context.
 */
package com.huawei.appmarket.support.account

import android.content.Context
import com.huawei.appgallery.foundation.apikit.method.module.IApi

interface AccountLoginHandler: IApi {
    fun updateAccountState(context: Context, forceRefresh: Boolean, showUi: Boolean)
    fun openAccountCenter(context: Context)
    fun refreshAccountInfo(context: Context)
    fun login(context: Context)
    fun logout(context: Context)
    fun checkLogin(context: Context, callback: LoginCallback, forceLogin: Boolean)
}
