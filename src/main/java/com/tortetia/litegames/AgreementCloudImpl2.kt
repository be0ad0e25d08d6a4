/*
 * Agreement cloud service that sends three server requests through a lazily looked-up
 * ServerReqKit: query sign status, get latest versions, and sign. Each failed request adds its
 * method name to a set in the companion object, and later calls of that method return null or
 * false without contacting the server. Nothing in this class removes entries from that set. The
 * other three overrides write version numbers into FlagSharedPref under the protocol and privacy
 * keys. They match each agreement of kind USER_PROTOCOL or APP_PRIVACY to a server entry whose
 * agrType equals the agreement id.
 */
package com.tortetia.litegames

import com.huawei.appgallery.agreement.cloud.impl.bean.AgreementVersionInfo
import com.huawei.appgallery.agreement.cloud.impl.bean.AgreementVersionResponse
import com.huawei.appgallery.agreement.cloud.impl.bean.GetAgreementVerReqBean
import com.huawei.appgallery.agreement.cloud.impl.bean.GetAgreementVerRspBean
import com.huawei.appgallery.agreement.cloud.impl.bean.QueryAgreementV2ReqBean
import com.huawei.appgallery.agreement.cloud.impl.bean.QueryAgreementV2RspBean
import com.huawei.appgallery.agreement.cloud.impl.bean.RegionInfo
import com.huawei.appgallery.agreement.cloud.impl.bean.SignAgreementV2ReqBean
import com.huawei.appgallery.agreement.cloud.impl.bean.SignAgreementV2RspBean
import com.huawei.appgallery.agreement.cloud.impl.bean.SignInfoResponse
import com.huawei.appgallery.agreement.cloud.impl.bean.SignatureStatus
import com.huawei.appgallery.agreement.data.api.bean.AgreementType.AgreementKind
import com.huawei.appgallery.serverreqkit.api.listener.ServerReqKitApi
import com.huawei.appmarket.support.storage.FlagSharedPref
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

@ApiDefine(uri = AgreementCloudApi::class)
@Singleton
class AgreementCloudImpl2 : AgreementCloudImpl(), AgreementCloudApi {
    /**
     * The lookup runs on first use of serverReqKit, not when the singleton is created.
     */
    private val serverReqKit by lazy {
        ComponentLookup.getService("ServerReqKit", ServerReqKitApi::class.java)
    }

    override fun setCountry(signInfoResponse: SignInfoResponse?) {
        // A null response or null signInfo list returns without touching preferences.
        val signStatusList = signInfoResponse?.signInfo ?: return
        val delegate = AgreementCloudProvider.getInstance().delegate
        //更新已签协议的版本号
        delegate?.agreementList?.let {
            for (item in it) {
                if (item.type == AgreementKind.USER_PROTOCOL) {
                    // When no sign entry matches the id, the stored version is left unchanged.
                    findSignedVersion(signStatusList, item.id)?.let { version ->
                        FlagSharedPref.getInstance()
                            .putLong("protocol_lastest_version_code", version)
                    }
                }
                if (item.type == AgreementKind.APP_PRIVACY) {
                    findSignedVersion(signStatusList, item.id)?.let { version ->
                        FlagSharedPref.getInstance()
                            .putLong("privacy_lastest_version_code", version)
                    }
                }
            }
        }
    }

    override fun clearCache() {
        // Despite the method name, entries are not removed here; each valid signed version is
        // written to preferences by agreement kind.
        AgreementCloudProvider.getInstance().signedVersion.signedVersionMap.forEach {
            // Skips only this entry, so the other entries are still written; for example, an entry
            // mapped to 99999999 is skipped while one mapped to 20 is stored.
            val lastestVersion = filterInvalidVersion(it.value) ?: return@forEach
            if (it.key.type == AgreementKind.USER_PROTOCOL) {
                FlagSharedPref.getInstance()
                    .putLong("protocol_lastest_version_code", lastestVersion)
            }
            if (it.key.type == AgreementKind.APP_PRIVACY) {
                FlagSharedPref.getInstance().putLong("privacy_lastest_version_code", lastestVersion)
            }
        }
    }

    override fun updateAgreement(versionResponse: AgreementVersionResponse?) {
        versionResponse?.versionInfo?.let { versionList ->
            val agreementKindList =
                AgreementCloudProvider.getInstance().delegate?.agreementList ?: return
            for (item in agreementKindList) {
                if (item.type == AgreementKind.USER_PROTOCOL) {
                    findLatestVersion(versionList, item.id)?.let { newVersion ->
                        FlagSharedPref.getInstance()
                            .putLong("protocol_lastest_version_code", newVersion)
                    }
                }
                if (item.type == AgreementKind.APP_PRIVACY) {
                    findLatestVersion(versionList, item.id)?.let { newVersion ->
                        FlagSharedPref.getInstance()
                            .putLong("privacy_lastest_version_code", newVersion)
                    }
                }
            }
        }
    }

    override fun queryCountry(serviceCountry: String): SignInfoResponse? {
        // Once one query has failed, every later query returns null here without a request.
        if (skippedRequests.contains(QUERY_AGREEMENT_METHOD)) {
            CloudAgreementCompat.getInstance()
                .info("InternalAgreementCloudImpl", "skip queryAgreement")
            return null
        }
        val begin = System.currentTimeMillis()
        // A result of any other type becomes null through as? and is reported as "responseNull".
        val response = serverReqKit.invokeServer(QueryAgreementV2ReqBean(serviceCountry)) as? QueryAgreementV2RspBean
        if (response?.isSuccessful == true) {
            getDelegate2()?.reportTime("tmsQuery", begin)
        } else {
            if (response != null) {
                // Failures are reported under "207" with the server's errCause; a null response
                // gets a separate message.
                getDelegate2()?.reportError("207", "code=${response.errCause}")
            } else {
                getDelegate2()?.reportError("207", "responseNull")
            }
            logQueryFailure(response)
            skippedRequests.add(QUERY_AGREEMENT_METHOD)
        }

        // An unsuccessful response is still returned to the caller, not replaced by null.
        return response
    }

    override fun getAgreement(serviceCountry: String): AgreementVersionResponse? {
        if (skippedRequests.contains(GET_AGREEMENT_METHOD)) {
            CloudAgreementCompat.getInstance()
                .info("InternalAgreementCloudImpl", "skip getAgreementVer")
            return null
        }
        val versionResponse =
            serverReqKit.invokeServer(GetAgreementVerReqBean(serviceCountry)) as? GetAgreementVerRspBean
        // Unlike the query and sign paths, a failure here only marks the method as skipped and
        // reports nothing.
        if (versionResponse?.isSuccessful != true) {
            skippedRequests.add(GET_AGREEMENT_METHOD)
        }
        return versionResponse
    }

    override fun saveCountries(signInfoList: List<RegionInfo>): Boolean {
        if (skippedRequests.contains(SIGN_AGREEMENT_METHOD)) {
            CloudAgreementCompat.getInstance()
                .info("InternalAgreementCloudImpl", "skip signAgreement")
            return false
        }
        // The request body carries the whole list of region entries to sign.
        val signResult = serverReqKit.invokeServer(SignAgreementV2ReqBean(signInfoList))
        val response = signResult as? SignAgreementV2RspBean
        val isSuccessful = response?.isSuccessful == true
        if (!isSuccessful) {
            if (response != null)  {
                // Sign failures are reported under "206", mirroring the query path.
                getDelegate2()?.reportError("206", "code=${response.errCause}")
            } else {
                getDelegate2()?.reportError("206", "responseNull")
            }
            skippedRequests.add(SIGN_AGREEMENT_METHOD)
        }
        // False covers three cases: a skipped call, a response of another type, and an
        // unsuccessful response.
        return isSuccessful
    }

    /**
     * Maps the three listed values to null and passes every other value through; a null input also
     * comes out null, so the caller skips it.
     */
    private fun filterInvalidVersion(version: Long?): Long? {
        return when (version) {
            1L, 99999999L, -1L -> {
                null
            }
            else -> {
                version
            }
        }
    }

    private fun findLatestVersion(versionList: List<AgreementVersionInfo>, id: Int): Long? {
        // The first entry with a matching agrType wins; the result is null if there is none or its
        // latestVersion is null.
        return versionList.find { it.agrType == id }?.latestVersion
    }

    private fun findSignedVersion(versionList: List<SignatureStatus>, id: Int): Long? {
        return versionList.find { it.agrType == id }?.latestVersion
    }

    /**
     * Logs rtnCode_ and errCause when a response exists, or a null-response message otherwise.
     */
    private fun logQueryFailure(response: QueryAgreementV2RspBean?) {
        response?.let {
            CloudAgreementCompat.getInstance()
                .error("InternalAgreementCloudImpl", "protocolQueryFailed, rtnCode: ${it.rtnCode_}, errCause: ${it.errCause}")
        } ?: run {
            CloudAgreementCompat.getInstance()
                .error("InternalAgreementCloudImpl", "protocolQueryFailed, response is null")
        }
    }

    companion object {
        /**
         * Shared by every instance for the life of the process, so a skip applies to all callers.
         */
        private val skippedRequests = mutableSetOf<String>()
        private const val QUERY_AGREEMENT_METHOD = "client.queryAgreementV2"
        private const val SIGN_AGREEMENT_METHOD = "client.signAgreementV2"
        private const val GET_AGREEMENT_METHOD = "client.user.getAgreementVer"
    }
}
