/*
 * Reports whether account features are supported, with AccountSupportImpl as the declared default
 * implementation.
 */
package com.huawei.appmarket.support.account

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl
import com.huawei.appgallery.foundation.apikit.method.module.IApi

@DefaultImpl(AccountSupportImpl::class)
interface AccountSupport: IApi {
    fun isSupported(): Boolean
}
