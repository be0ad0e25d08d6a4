package com.huawei.appmarket.support.account

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl
import com.tortetia.litegames.ApiKitMarker

/**
 * Falls back to AccountSupportImpl, whose isSupported always returns true.
 */
@DefaultImpl(AccountSupportImpl::class)
interface AccountSupport: ApiKitMarker {
    fun isSupported(): Boolean
}
