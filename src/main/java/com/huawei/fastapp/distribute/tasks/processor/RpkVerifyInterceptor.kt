/*
 * Checks a downloaded rpk after the rest of the chain has fetched it, and reports each failure as
 * a DownloadResult with a numeric code. intercept returns code 3 for a missing or invalid download
 * URL, passes on any non-zero code from the chain, and returns 2 for a missing file. Outside the
 * apk loader it then checks size (code 4) and SHA-256 (code 6). verifyRpk fills file data into the
 * chain's own result and, when enabled, compares certificates (codes 5 or 8).
 */
package com.huawei.fastapp.distribute.tasks.processor

import com.huawei.fastapp.app.utils.FileCrcUtils
import com.huawei.fastapp.app.utils.RpkUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.tortetia.litegames.FileHashUtils
import com.tortetia.litegames.HexUtils
import com.tortetia.litegames.HostUtils
import java.io.File

/**
 * rpk 校验拦截器
 */
class RpkVerifyInterceptor : ChainProcessor {
    override fun intercept(chain: ChainCall): DownloadResult {
        val request = chain.request()
        return if (request.downloadUrl.isNullOrEmpty().not() && HostUtils.isValidUrl(request.downloadUrl)) {
            // The download only runs here, after the URL passed validation, so an invalid URL
            // never reaches later processors.
            val result = chain.proceed(chain.request())
            if (result.code != 0) {
                return result
            }
            val rpkFile = result.file ?: return createResult(2)
            if (!rpkFile.exists()) {
                FastLogUtils.eF(TAG, "bridge rpk file not exist.")
                return createResult(2)
            }
            // Under the apk loader the size and hash checks are skipped entirely, and the rpk goes
            // straight to verifyRpk.
            if (!QAEnvironment.isApkLoader()) {
                if (!checkSize(rpkFile, chain.request().expectedSize)) {
                    return createResult(4)
                }
                if (!checkHash(rpkFile, chain.request().hash)) {
                    FastLogUtils.eF(TAG, "bridge check hash failed.")
                    return createResult(6)
                }
            }
            verifyRpk(request ,result, rpkFile, request.checkEnabled)
        } else {
            createResult(3)
        }
    }

    private fun createResult(code: Int): DownloadResult {
        return DownloadResult().apply {
            this.code = code
        }
    }

    /**
     * Mutates and returns the same result object produced by the chain; `chain` is the request,
     * which carries the expected certificate.
     */
    private fun verifyRpk(
        chain: RequestChain,
        result: DownloadResult,
        rpkFile: File,
        checkCert: Boolean
    ): DownloadResult {
        result.fileSize = rpkFile.length()
        val rpkFilePath = rpkFile.canonicalPath
        if (result.rpkType == RpkType.RPK_NORMAL) {
            result.iconInfo = RpkUtils.getIconInfo(rpkFilePath)
            result.iconCrc = FileCrcUtils.getCrc(rpkFilePath)
            result.manifestInfo = RpkUtils.getManifestInfo(rpkFilePath)
        }
        if (result.rpkType == RpkType.RPK_NEW_SUB) {
            val iconSplitInfoList: List<Pair<Int, String>>? = result.iconSplitInfoList
            // Fields are overwritten only with exactly two entries: index 0 supplies the manifest
            // and index 1 the icon. Otherwise they stay as the chain set them.
            if (!iconSplitInfoList.isNullOrEmpty() && iconSplitInfoList.size == 2) {
                result.iconInfo = iconSplitInfoList[1].second
                result.iconCrc = -1L
                result.manifestInfo = iconSplitInfoList[0].second
            }
        }
        if (checkCert) {
            // check cert
            if (result.certificate.isNullOrEmpty()) {
                FastLogUtils.eF(TAG, "bridge check certificate failed.")
                return result.apply { code = 5 }
            }
            // Skip if there is no certificate
            if (chain.certificate.isNullOrEmpty()) {
                return result
            }
            if (chain.certificate.equals(
                    result.certificate
                ).not()
            )
                return result.apply { code = 8 }
        }
        return result
    }

    /**
     * sha check
     */
    private fun checkHash(rpk: File, sha256: String?): Boolean {
        val rpkSha256 = HexUtils.toHexString(FileHashUtils.computeFileSha256(rpk), true)
        // A null expected hash never matches, so it fails with code 6; letter case is ignored.
        if (sha256.equals(rpkSha256, true)) {
            return true
        }
        FastLogUtils.e(TAG, "check hash failed. file:$rpkSha256 sha:$sha256")
        return false
    }

    private fun checkSize(rpk: File, sizeVal: Long?): Boolean {
        // 0 and -1 disable the check, while null fails it. For example, an expected 1024 against a
        // 1000-byte file returns false, giving code 4.
        if (sizeVal == 0L || sizeVal == -1L ||
            (sizeVal != null && rpk.length() == sizeVal)
        ) {
            return true
        }
        FastLogUtils.eF(
            TAG,
            "bridge check rpk size failed. file:" + rpk.length() + " size:" + sizeVal
        )
        return false
    }

    private companion object {
        const val TAG = "DispatcherDownloadTask"
    }
}
