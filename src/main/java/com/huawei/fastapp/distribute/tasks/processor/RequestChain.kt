package com.huawei.fastapp.distribute.tasks.processor

import android.content.Context
import com.huawei.fastapp.distribute.installer.InstallCounter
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

    /**
     * Id of the download request this chain serves; the results are reported under it.
     */
    var taskId: String? = null
    var subpackageName: String? = null
    var versionCode: String? = null

    /**
     * Install directory given by the caller; empty means the install interceptor resolves one.
     */
    var installPath: String? = null
    var useDefaultPath = true
    var installCounter: InstallCounter? = null
    var isRedispatch = false
    var isForceUpdate = false
    var isPreload = false
    var isUpdate = false

    /**
     * Package of the app that asked for the download.
     */
    var requestPackageName: String? = null

    /**
     * Called once the certificate of the downloaded file was read, so later steps skip the size
     * and hash checks.
     */
    fun markChecked() {
        hashChecked = true
    }
}
