/*
 * Turns an agreement-version query result for one service country into the caller's next step and
 * applies the side effects that go with it. onResponse sorts the state into not signed, upgraded
 * or signed, using the response's versionInfo or, when that is missing, stored sign data. Each
 * branch asks the callback for a ResultHandleMethod and returns it. Depending on the branch and
 * that answer, it then applies the response, records sign history, clears the check record and
 * saves version data through InternalApi.
 */
package com.huawei.appgallery.agreement.cloud.impl.resulthandler

import com.huawei.appgallery.agreement.cloud.AgreementCloudLog
import com.huawei.appgallery.agreement.cloud.api.IAgreementCheckCallback
import com.huawei.appgallery.agreement.cloud.impl.AgreementCloudManager
import com.huawei.appgallery.agreement.cloud.impl.bean.IGetAgreementVerResponse
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi
import com.huawei.appgallery.agreement.data.internalapi.bean.get

internal class GetAgreementVerResultHandler(
    private val serviceCountry: String,
    private val response: IGetAgreementVerResponse?,
    private val callback: IAgreementCheckCallback
) {

    companion object {
        private const val TAG = "GetAgreementVerResultHandler"
    }

    /**
     * Proceed applies the response and NextTime clears the stored check record, but any answer
     * still saves the latest versions from the response.
     */
    private fun onNotSigned(): IAgreementCheckCallback.ResultHandleMethod {
        val noticeMethod = callback.onCheckResult(IAgreementCheckCallback.ResultType.NOT_SIGNED)
        AgreementCloudLog.LOG.i(TAG, "onNotSigned, noticeMethod = $noticeMethod")
        when (noticeMethod) {
            is IAgreementCheckCallback.ResultHandleMethod.Proceed -> {
                AgreementCloudManager.applyResponse(serviceCountry, response)
            }

            is IAgreementCheckCallback.ResultHandleMethod.NextTime -> {
                InternalApi.data.checkRecord = null
            }

            else -> {}
        }

        InternalApi.cloud.saveLatestVersionByVer(response)
        return noticeMethod
    }

    /**
     * Unlike the other branches, the response is applied whatever the callback answers, and the
     * signed version code is saved afterwards.
     */
    private fun onSigned(): IAgreementCheckCallback.ResultHandleMethod {
        val noticeMethod = callback.onCheckResult(IAgreementCheckCallback.ResultType.SIGNED)
        AgreementCloudLog.LOG.i(TAG, "onSigned, noticeMethod = $noticeMethod")
        // Evaluated before applyResponse, so it reflects the guest sign state from before the
        // response is applied.
        val needRecordSign = !InternalApi.data.isSignedForGuest() || InternalApi.data.getSignedVersionForGuest().hasLatestPlaceHolder
        AgreementCloudManager.applyResponse(serviceCountry, response)
        if (needRecordSign) {
            InternalApi.data.addAgreeSignHistory()
        }
        InternalApi.cloud.saveSignedVersionCode()
        return noticeMethod
    }

    /**
     * Same as onNotSigned, except that Proceed may also add a sign history entry under the same
     * rule as onSigned.
     */
    private fun onUpgrade(): IAgreementCheckCallback.ResultHandleMethod {
        val noticeMethod = callback.onCheckResult(IAgreementCheckCallback.ResultType.UPGRADED)
        AgreementCloudLog.LOG.i(TAG, "onUpgrade, noticeMethod = $noticeMethod")
        when (noticeMethod) {
            is IAgreementCheckCallback.ResultHandleMethod.Proceed -> {
                val needRecordSign = !InternalApi.data.isSignedForGuest() || InternalApi.data.getSignedVersionForGuest().hasLatestPlaceHolder
                AgreementCloudManager.applyResponse(serviceCountry, response)
                if (needRecordSign) {
                    InternalApi.data.addAgreeSignHistory()
                }
            }

            is IAgreementCheckCallback.ResultHandleMethod.NextTime -> {
                InternalApi.data.checkRecord = null
            }

            else -> {}
        }

        InternalApi.cloud.saveLatestVersionByVer(response)
        return noticeMethod
    }

    /**
     * Falls back on stored data when the response has no version info, checking "not signed"
     * before "needs upgrade".
     */
    private fun onCacheOrError(): IAgreementCheckCallback.ResultHandleMethod {
        AgreementCloudLog.LOG.i(TAG, "onCacheOrError")
        return when {
            !InternalApi.data.isSigned() -> onNotSigned()
            InternalApi.data.isNeedUpgrade(serviceCountry) -> onUpgrade()
            else -> onSigned()
        }
    }

    fun onResponse(): IAgreementCheckCallback.ResultHandleMethod {
        // A null response also lands here, because the safe call yields null and isNullOrEmpty is
        // true for null.
        if (response?.versionInfo.isNullOrEmpty()) {
            return onCacheOrError()
        }
        if (!InternalApi.data.isSigned()) {
            return onNotSigned()
        }

        // Any agreement whose latest version is newer than the signed one needs an upgrade
        val statusList = InternalApi.data.statusData[serviceCountry]
        // The return inside the inline forEach exits onResponse, so the first outdated agreement
        // decides the result. Agreements missing from the response, or with no signed version, are
        // skipped.
        statusList?.forEach { (key, u) ->
            val latestVersion = response?.versionInfo?.firstOrNull { it.agrType == key }?.latestVersion
            if (latestVersion != null && u.signedVersion != null && latestVersion > u.signedVersion!!) {
                return onUpgrade()
            }
        }

        // Reached when the country has no status entry or no agreement's latest version exceeds
        // its signed one.
        return onSigned()
    }
}
