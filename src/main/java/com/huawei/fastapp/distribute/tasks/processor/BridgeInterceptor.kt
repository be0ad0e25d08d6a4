/*
 * Checks a download request's URL, passes the request down the chain, and then checks the RPK file
 * that comes back. For requests that are not preloads, the file's size and SHA-256 must match what
 * the request carries. It then fills the response with identity values: certificate and signature
 * data for a normal RPK, or the parsed header names for a new-style subpackage. Each failure
 * returns a fresh response that holds only a numeric result code. A nonzero code coming up from
 * the chain is passed through untouched.
 */
package com.huawei.fastapp.distribute.tasks.processor

import com.huawei.fastapp.app.utils.CertUtils
import com.huawei.fastapp.app.utils.RpkSignatureSchemeV2Verifier
import com.huawei.fastapp.distribute.tasks.DownloadUtils
import com.huawei.fastapp.distribute.utils.HashUtils
import com.huawei.hbs2.framework.fastdownload.Hex
import com.huawei.fastapp.utils.FastLogUtils
import java.io.File

class BridgeInterceptor : Interceptor {

    /**
     * Hex-encodes the file digest and compares it to the expected value, ignoring case. A null
     * sha256 never matches, so a request with no hash fails this check.
     */
    private fun verifyHash(file: File, sha256: String?): Boolean {
        val computedHash = Hex.encodeHexString(HashUtils.computeFileHash(file), true)
        if (computedHash.equals(sha256, ignoreCase = true)) {
            return true
        }
        FastLogUtils.e("DispatcherDownloadTask", "check hash failed. file:$computedHash sha:$sha256")
        return false
    }

    private fun createErrorResponse(errorCode: Int): ResponseChain {
        return ResponseChain().apply {
            resultCode = errorCode
        }
    }

    // A size of 0 or -1 skips the check; a missing size fails it.
    private fun checkRpkSize(file: File, expectedSize: Long?): Boolean {
        // For example, an expected size of 1024 with a file.length() of 1000 fails here, and
        // intercept turns that into code 4.
        if (expectedSize != 0L &&
            expectedSize != -1L
        ) {
            val actualSize = file.length()
            if (expectedSize != actualSize) {
                FastLogUtils.eF(
                    "DispatcherDownloadTask",
                    "bridge check rpk size failed. file:${file.length()} size:$expectedSize"
                )
                return false
            }
        }
        return true
    }

    /**
     * Mutates the same response that came up the chain and returns it. An RPK type other than
     * normal or new-subpackage leaves cacheKey, offset and versionCode as they were.
     */
    private fun fillResponse(
        request: RequestChain,
        response: ResponseChain,
        file: File,
        isCheck: Boolean
    ): ResponseChain {
        response.apply {
            size = file.length()
            val filePath = file.canonicalPath
            if (rpkType == RemoteRpkType.RPK_NORMAL) {
                cacheKey = RpkSignatureSchemeV2Verifier.getCertificateSHA(filePath)
                val certOffsetResult = CertUtils.getCertificateValidityTime(filePath)
                offset = certOffsetResult
                versionCode = RpkSignatureSchemeV2Verifier.getSignatureSHA(filePath)
            }
            // The list comes from the header parser: entry 1's name becomes cacheKey and entry 0's
            // becomes versionCode. A list of any other size leaves the fields unset, so a later
            // certificate check fails.
            if (rpkType == RemoteRpkType.RPK_NEW_SUB) {
                val subpkgList = subpackages
                if (subpkgList != null &&
                    subpkgList.isNotEmpty() &&
                    subpkgList.size == SUBPACKAGE_COUNT
                ) {
                    cacheKey = subpkgList[1].second
                    offset = -1L
                    versionCode = subpkgList[0].second
                }
            }
        }

        // An empty or null cacheKey yields ERROR_CERTIFICATE (5). The request is marked checked
        // only when a cacheKey exists.
        if (isCheck) {
            val computedCacheKey = response.cacheKey
            if (computedCacheKey == null || computedCacheKey.isEmpty()) {
                FastLogUtils.eF("DispatcherDownloadTask", "bridge check certificate failed.")
                response.resultCode = ERROR_CERTIFICATE
                return response
            }
            request.markChecked()
        }
        return response
    }

    override fun intercept(chain: Interceptor.Chain): ResponseChain {
        val request = chain.request()
        val downloadUrl = request.url

        // A URL that is null, empty or rejected by DownloadUtils stops the request with code 3
        // before any download starts.
        if (downloadUrl.isNullOrEmpty() ||
            !DownloadUtils.isValidDownloadUrl(downloadUrl, request.isPreload)
        ) {
            return createErrorResponse(3)
        }

        val response = chain.proceed(chain.request())
        // A nonzero code from further down, such as 9 or 13, goes back to the caller unchanged.
        if (response.resultCode != 0) {
            return response
        }

        val rpkFile = response.rpkFile ?: return createErrorResponse(2)
        if (!rpkFile.exists()) {
            FastLogUtils.eF("DispatcherDownloadTask", "bridge rpk file not exist.")
            return createErrorResponse(2)
        }

        // Preload requests skip both the size check (code 4) and the hash check (code 6). Only the
        // file-existence check applies to them.
        if (!request.isPreload) {
            if (!checkRpkSize(rpkFile, chain.request().fileSize)) {
                return createErrorResponse(4)
            }
            if (!verifyHash(rpkFile, chain.request().sha256)) {
                FastLogUtils.eF("DispatcherDownloadTask", "bridge check hash failed.")
                return createErrorResponse(6)
            }
        }
        return fillResponse(request, response, rpkFile, request.checkCertificate)
    }
}
