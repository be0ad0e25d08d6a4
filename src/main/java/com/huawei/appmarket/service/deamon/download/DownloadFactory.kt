/*
 * A factory interface for DownloadHandler instances. Its DefaultImpl annotation names
 * DefaultDownloadFactory as the implementation.
 */
package com.huawei.appmarket.service.deamon.download

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl
import com.tortetia.litegames.MarkerInterface3

@DefaultImpl(DefaultDownloadFactory::class)
interface DownloadFactory : MarkerInterface3 {
    fun createDownloadTask(): DownloadHandler
}
