/*
 * Fetches agreement versions from the server, queries agreement sign state and signs agreements,
 * all through one lazily created server agent, and stores the latest user protocol and privacy
 * version numbers in flag preferences. Each server call first checks a shared set of failed method
 * names. A null, mistyped or unsuccessful response adds that method's name, and later calls then
 * return null or false without sending a request. The save methods take a response from the fetch
 * calls, or the locally signed versions, and write them under two fixed keys by matching entries
 * on agreement type id.
 */
package com.huawei.appgallery.agreement.cloud.impl

import com.huawei.appgallery.agreement.cloud.AgreementCloudLog
import com.huawei.appgallery.agreement.cloud.impl.bean.GetAgreementVerReqBean
import com.huawei.appgallery.agreement.cloud.impl.bean.GetAgreementVerRspBean
import com.huawei.appgallery.agreement.cloud.impl.bean.IGetAgreementVerResponse
import com.huawei.appgallery.agreement.cloud.impl.bean.IQueryAgreementV2Response
import com.huawei.appgallery.agreement.cloud.impl.bean.QueryAgreementV2ReqBean
import com.huawei.appgallery.agreement.cloud.impl.bean.QueryAgreementV2RspBean
import com.huawei.appgallery.agreement.cloud.impl.bean.SignAgrReqInfo
import com.huawei.appgallery.agreement.cloud.impl.bean.SignAgreementV2ReqBean
import com.huawei.appgallery.agreement.cloud.impl.bean.SignAgreementV2RspBean
import com.huawei.appgallery.agreement.cloud.internalapi.IInternalAgreementCloud
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.impl.util.HmfUtils
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent
import com.huawei.appmarket.support.storage.FlagSharedPref
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

/**
 * Registered as the singleton implementation of IInternalAgreementCloud.
 */
@ApiDefine(uri = IInternalAgreementCloud::class)
@Singleton
class InternalAgreementCloudImpl : AgreementCloudImpl(), IInternalAgreementCloud {

    /**
     * Created through HmfUtils from the "ServerReqKit" module on first use, and the same agent is
     * reused afterwards.
     */
    private val serverAgent: IServerAgent by lazy { HmfUtils.create("ServerReqKit", IServerAgent::class.java) }

    // Returns null for the sentinel values 1, 99999999 and -1.
    private fun filterSignedVersion(signedVersion: Long?): Long? {
        if (signedVersion != null && signedVersion == 1L) {
            return null
        }
        if (signedVersion != null && signedVersion == 99999999L) {
            return null
        }
        if (signedVersion != null && signedVersion == -1L) {
            return null
        }
        // Any other value, null included, passes through unchanged: 5 returns 5, null returns
        // null.
        return signedVersion
    }

    /**
     * Only queryAgreement calls this, and only on failure.
     */
    private fun logFailure(response: QueryAgreementV2RspBean?) {
        if (response != null) {
            AgreementCloudLog.LOG.e(
                TAG,
                "protocolQueryFailed, rtnCode: " + response.rtnCode_ + ", errCause: " + response.errCause
            )
        } else {
            AgreementCloudLog.LOG.e(
                TAG,
                "protocolQueryFailed, response is null"
            )
        }
    }

    override fun getAgreementVer(serviceCountry: String): IGetAgreementVerResponse? {
        if (failedMethods.contains("client.user.getAgreementVer")) {
            AgreementCloudLog.LOG.i(TAG, "skip getAgreementVer")
            return null
        }
        val request = GetAgreementVerReqBean(serviceCountry)
        val response = serverAgent.invokeServer(request)
        // A response of another type casts to null and counts as a failure, just like a null
        // response.
        val typed = response as? GetAgreementVerRspBean
        val ok = typed != null && typed.isSuccessful
        if (!ok) {
            failedMethods.add("client.user.getAgreementVer")
        }
        // An unsuccessful response is still returned, so callers must check isSuccessful
        // themselves. Unlike queryAgreement, no error is reported to the delegate here.
        return typed
    }

    override fun isLastRequestExpired(key: String): Boolean {
        // Picks the IInternalAgreementCloud default explicitly rather than the base class member.
        return super<IInternalAgreementCloud>.isLastRequestExpired(key)
    }

    override fun queryAgreement(serviceCountry: String): IQueryAgreementV2Response? {
        if (failedMethods.contains("client.queryAgreementV2")) {
            AgreementCloudLog.LOG.i(TAG, "skip queryAgreement")
            return null
        }
        // The start time is taken before the request, so the time reported on success includes the
        // network call.
        val start = System.currentTimeMillis()
        val request = QueryAgreementV2ReqBean(serviceCountry)
        val response = serverAgent.invokeServer(request)
        val typed = response as? QueryAgreementV2RspBean
        val ok = typed != null && typed.isSuccessful
        if (ok) {
            delegate?.time(TMS_QUERY, start)
        } else {
            if (typed != null) {
                // A failed response reports its errCause as "code=…", while a missing one reports
                // "responseNull".
                delegate?.error(TMS_QUERY_ERROR, "code=" + typed.errCause)
            } else {
                delegate?.error(TMS_QUERY_ERROR, "responseNull")
            }
            logFailure(typed)
            failedMethods.add("client.queryAgreementV2")
        }
        return typed
    }

    override fun saveLatestVersionByV2(response: IQueryAgreementV2Response?) {
        if (response == null) return
        // A null response or a null signInfo list writes nothing, so the previously stored
        // versions stay.
        val versionInfo = response.signInfo ?: return
        // Returns the latestVersion of the first entry whose agrType matches. If id 3 appears
        // twice, the first wins, and no match means that key is not written.
        fun searchSign(agrType: Int): Long? {
            for (info in versionInfo) {
                if (info.agrType == agrType) return info.latestVersion
            }
            return null
        }
        // Each configured type of kind USER_PROTOCOL or APP_PRIVACY is looked up by id. If several
        // types share a kind, the last match overwrites the same key.
        InternalApi.data.delegate?.agreementTypes?.forEach { type ->
            if (type.type == AgreementType.AgreementKind.USER_PROTOCOL) {
                searchSign(type.id)?.let { FlagSharedPref.getInstance().putLong("protocol_lastest_version_code", it) }
            }
            if (type.type == AgreementType.AgreementKind.APP_PRIVACY) {
                searchSign(type.id)?.let { FlagSharedPref.getInstance().putLong("privacy_lastest_version_code", it) }
            }
        }
    }

    override fun saveLatestVersionByVer(response: IGetAgreementVerResponse?) {
        if (response == null) return
        // Same matching as saveLatestVersionByV2, but it reads versionInfo from a getAgreementVer
        // response.
        val versionInfo = response.versionInfo ?: return
        fun searchSign(agrType: Int): Long? {
            for (info in versionInfo) {
                if (info.agrType == agrType) return info.latestVersion
            }
            return null
        }
        InternalApi.data.delegate?.agreementTypes?.forEach { type ->
            if (type.type == AgreementType.AgreementKind.USER_PROTOCOL) {
                searchSign(type.id)?.let { FlagSharedPref.getInstance().putLong("protocol_lastest_version_code", it) }
            }
            if (type.type == AgreementType.AgreementKind.APP_PRIVACY) {
                searchSign(type.id)?.let { FlagSharedPref.getInstance().putLong("privacy_lastest_version_code", it) }
            }
        }
    }

    /**
     * Writes to the same keys as the server-based save methods, so whichever save runs last
     * decides the stored value.
     */
    override fun saveSignedVersionCode() {
        val signedVersions = InternalApi.data.getSignedVersion().versions
        for ((type, signedVersion) in signedVersions) {
            // Sentinel and null versions are skipped, leaving that key's earlier value in place.
            val sv = filterSignedVersion(signedVersion) ?: continue
            if (type.type == AgreementType.AgreementKind.USER_PROTOCOL) {
                FlagSharedPref.getInstance().putLong("protocol_lastest_version_code", sv)
            }
            if (type.type == AgreementType.AgreementKind.APP_PRIVACY) {
                FlagSharedPref.getInstance().putLong("privacy_lastest_version_code", sv)
            }
        }
    }

    override fun signAgreement(signInfoList: List<SignAgrReqInfo>): Boolean {
        if (failedMethods.contains("client.signAgreementV2")) {
            AgreementCloudLog.LOG.i(TAG, "skip signAgreement")
            return false
        }
        val request = SignAgreementV2ReqBean(signInfoList)
        val response = serverAgent.invokeServer(request)
        val typed = response as? SignAgreementV2RspBean
        val ok = typed != null && typed.isSuccessful
        if (!ok) {
            if (typed != null) {
                delegate?.error(TMS_REPORT_ERROR, "code=" + typed.errCause)
            } else {
                delegate?.error(TMS_REPORT_ERROR, "responseNull")
            }
            failedMethods.add("client.signAgreementV2")
        }
        // True only for a successful response of the expected type. A skipped call also returns
        // false.
        return ok
    }

    companion object {
        private const val TAG = "InternalAgreementCloudImpl"
        // Server methods that failed once are skipped on later calls.
        private val failedMethods = LinkedHashSet<String>()
        private const val TMS_QUERY = "tmsQuery"
        /**
         * These codes go to the delegate's error calls on sign and query failures.
         */
        private const val TMS_REPORT_ERROR = "206"
        private const val TMS_QUERY_ERROR = "207"
    }
}
