/*
 * Declares the API that returns the cached CloudAccount or null, with
 * DefaultGalleryCloudAccountImpl named as its default implementation.
 */
package com.huawei.appgallery.accountkit.impl

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl
import com.huawei.appgallery.foundation.apikit.method.module.IApi
import com.huawei.cloudservice.CloudAccount

@DefaultImpl(DefaultGalleryCloudAccountImpl::class)
interface IGalleryCloudAccount : IApi {

    fun getCacheCloudAccount(): CloudAccount?
}
