/*
 * Holds the outcome of one download in mutable fields that the download task reads back after the
 * interceptor chain returns; nothing is set at construction beyond the defaults below.
 */
package com.huawei.fastapp.distribute.tasks.processor

import okhttp3.Response
import java.io.File

/**
 *  存放下载结果
 */
class DownloadResult {

    companion object

    var resultCode = 0
    var file: File? = null
    var packageName: String? = null
    var url: String? = null
    var unzipPath: String? = null
    var certificate: String? = null
    var checksum: String? = null
    var isAllSuccess = false
    var extra: ResponseHolder? = null
    var errors: MutableList<Pair<Int, String>>? = null

    /**
     * -1 marks a byte count that was never set; run() copies both counters into the share data
     * unchanged.
     */
    var totalBytes: Long = -1
    var downloadedBytes: Long = -1
    var rpkType: RpkType = RpkType.RPK_TYPE_UNKNOWN

    class ResponseHolder() {
        var response: Response? = null
        var body: ByteArray? = null
        var statusCode = 0
    }


}
