/*
 * Verifies a downloaded rpk around the rest of the interceptor chain. It rejects an empty or
 * unstartable url before calling proceed, then checks that the returned file exists and, unless
 * the request is marked as already checked, its size and SHA-256. Last, it fills certificate,
 * checksum and total bytes into the result by rpk type and, when verification is enabled, compares
 * the certificate with the one the request expects.
 */
package com.huawei.fastapp.distribute.tasks.processor

import com.huawei.fastapp.app.utils.AppFileUtils
import com.huawei.fastapp.app.utils.CertUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.tortetia.litegames.DownloadUtils
import com.tortetia.litegames.FileHashUtils
import com.tortetia.litegames.HexUtils
import com.tortetia.litegames.containsString
import com.tortetia.litegames.equalsIgnoreCase
import java.io.File

private const val TAG = "DispatcherDownloadTask"

/**
 * Checks the request url, then verifies the downloaded rpk file's size, hash and certificate.
 */
class RpkFileVerifyInterceptor : Interceptor2 {
    private fun buildResult(code: Int): DownloadResult {
        val result = DownloadResult()
        result.resultCode = code
        return result
    }

    /**
     * Reuses the downstream result, so on success it carries the filled-in fields; a certificate
     * failure sets code 5 when none was read and 8 when it differs from the expected one.
     */
    private fun verifyRpkFile(
        request: RequestChain,
        result: DownloadResult,
        file: File,
        verifyCert: Boolean
    ): DownloadResult {
        result.downloadedBytes = file.length()
        val path = file.canonicalPath

        if (result.rpkType == RpkType.RPK_NORMAL) {
            result.certificate = AppFileUtils.getCertificate(path)
            result.totalBytes = CertUtils.getCertificateExpiry(path)
            result.checksum = AppFileUtils.getChecksum(path)
        }

        // For this type the values come from the result's errors list: with exactly two entries,
        // the first supplies the checksum and the second the certificate.
        if (result.rpkType == RpkType.RPK_NEW_SUB) {
            // checksum & certificate.
            result.errors?.let {
                if (it.isNotEmpty() && it.size == 2) {
                    result.certificate = it[1].second
                    result.totalBytes = -1
                    result.checksum = it[0].second
                }
            }
        }

        if (verifyCert) {
            if (result.certificate.isNullOrEmpty()) {
                FastLogUtils.eF(TAG, "bridge check certificate failed.")
                result.resultCode = 5
                return result
            }

            // With no expected certificate, any non-empty certificate passes.
            if (request.certificate.isNullOrEmpty()) {
                return result
            }

            if (request.certificate != result.certificate) {
                result.resultCode = 8
                return result
            }
        }

        return result
    }

    private fun checkHash(file: File, sha256: String?): Boolean {
        val hash = HexUtils.toHex(FileHashUtils.computeSha256(file), true)
        if (hash.equalsIgnoreCase(sha256, true)) {
            return true
        }
        FastLogUtils.e(TAG, "check hash failed. file:$hash sha:$sha256")
        return false
    }

    private fun checkFileSize(file: File, fileSize: Long?): Boolean {
        // A size of 0 or -1 skips the check; a null size counts as a mismatch. For example, an
        // expected size of 1024 against a 1000-byte file fails.
        if (fileSize != 0L && fileSize != -1L && fileSize != file.length()) {
            FastLogUtils.eF(TAG, "bridge check rpk size failed. file:${file.length()} size:${fileSize}")
            return false
        }
        return true
    }

    override fun intercept(chain: Chain): DownloadResult {
        val request = chain.request()
        val url = request.url
        // Runs before proceed, so a rejected url returns code 3 without starting a download.
        if (url.isNullOrEmpty() || !DownloadUtils.checkStartableUrl(url, request.hashChecked)) {
            return buildResult(3)
        }

        val result: DownloadResult = chain.proceed(chain.request())
        // A non-zero code from downstream is passed back unchanged.
        if (result.resultCode != 0) {
            return result
        }

        val file = result.file
        if (file == null) {
            return buildResult(2)
        }

        if (!file.exists()) {
            FastLogUtils.eF(TAG, "bridge rpk file not exist.")
            return buildResult(2)
        }

        // Both the size and the hash checks are skipped once markChecked has been called on the
        // request.
        if (!request.hashChecked && !checkFileSize(file, chain.request().fileSize)) {
            return buildResult(4)
        }

        if (!request.hashChecked && !checkHash(file, chain.request().sha256)) {
            FastLogUtils.eF(TAG, "bridge check hash failed.")
            return buildResult(6)
        }

        return verifyRpkFile(request, result, file, request.verifyEnabled)
    }
}
