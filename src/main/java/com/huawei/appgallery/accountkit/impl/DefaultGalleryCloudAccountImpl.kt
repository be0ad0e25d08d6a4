/*
 * Cloud account source with no cache: getCacheCloudAccount always returns null.
 */
package com.huawei.appgallery.accountkit.impl

import com.huawei.cloudservice.CloudAccount

class DefaultGalleryCloudAccountImpl : IGalleryCloudAccount{
    override fun getCacheCloudAccount(): CloudAccount? {
        return null
    }
}
