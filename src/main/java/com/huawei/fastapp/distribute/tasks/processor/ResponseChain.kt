/*
 * Carries one download step's state in a single mutable object: package, version and URL, byte
 * range, result and done flag, local file and hash, and an optional cached HTTP response with its
 * bytes.
 */
package com.huawei.fastapp.distribute.tasks.processor

import com.huawei.fastapp.distribute.bean.RpkShareData
import java.io.File
import okhttp3.Response

class ResponseChain {
    var shareData: RpkShareData? = null
    var packageName: String? = null
    var versionCode: String? = null
    var url: String? = null
    /**
     * Both start at -1, not 0, so an unset range can be told apart from a real zero.
     */
    var offset = -1L
    var size = -1L
    var resultCode = 0
    var done = false
    var rpkFile: File? = null
    var cacheKey: String? = null
    var hash: String? = null
    var rpkType: RemoteRpkType = RemoteRpkType.RPK_TYPE_UNKNOWN
    var buffer: CacheBuffer? = null
    var subpackages: List<Pair<Int, String>>? = null

    class CacheBuffer {
        /**
         * Starts at 0, the same value as STATUS_IDLE.
         */
        var status = 0
        var response: Response? = null
        var data: ByteArray? = null
    }

    companion object {
        /**
         * The codes run in order from 0x00 up to STATUS_LAST at 0x0D, with -1 for unknown.
         */
        const val STATUS_UNKNOWN = -1
        const val STATUS_IDLE = 0x00
        const val STATUS_STARTED = 0x01
        const val STATUS_CONNECTING = 0x02
        const val STATUS_DOWNLOADING = 0x03
        const val STATUS_PAUSED = 0x04
        const val STATUS_VERIFYING = 0x05
        const val STATUS_INSTALLING = 0x06
        const val STATUS_SUCCESS = 0x07
        const val STATUS_FAILED = 0x08
        const val STATUS_CANCELLED = 0x09
        const val STATUS_TIMEOUT = 0x0A
        const val STATUS_RETRY = 0x0B
        const val STATUS_ABORTED = 0x0C
        const val STATUS_LAST = 0x0D
    }
}
