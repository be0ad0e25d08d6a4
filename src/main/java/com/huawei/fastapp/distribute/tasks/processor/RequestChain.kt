package com.huawei.fastapp.distribute.tasks.processor

import android.content.Context
import com.tortetia.litegames.DownloadCallback

/**
 * Only context is a constructor property, so the data-class equals, hashCode and toString use
 * context alone and ignore the vars.
 */
data class RequestChain(
    val context: Context
) {
    var rpkName: String? = null
    var packageName: String? = null
    var localPath: String? = null
    var appId: String? = null
    var forceDownload = false
    var url: String? = null
    var fileSize: Long? = null
    var sha256: String? = null
    var downloadCallback: DownloadCallback? = null
    var fromBridge = false
    var subPackage = false
    var checkCertificate = false
    var verifyEnabled: Boolean = true
    var certificate: String? = null
    var bridgeCertificate: String? = null
    /**
     * When true, the verify interceptor skips the size and hash checks, and the flag is also
     * passed to the URL check.
     */
    var hashChecked: Boolean = false
}
