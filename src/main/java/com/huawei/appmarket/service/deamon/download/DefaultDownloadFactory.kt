/*
 * Supplies a new DownloadHandler on every call to createDownloadTask.
 */
package com.huawei.appmarket.service.deamon.download

class DefaultDownloadFactory : DownloadFactory {
    override fun createDownloadTask(): DownloadHandler {
        return DownloadHandler()
    }
}
