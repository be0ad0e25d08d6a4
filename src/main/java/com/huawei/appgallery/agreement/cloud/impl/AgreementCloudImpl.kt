/*
 * Implements the agreement cloud as a singleton. sync posts a block to a work queue that first
 * sends any pending sign report. It then queries the agreement when the user is logged in, or
 * fetches the agreement version otherwise. A result handler passes the response on to the
 * callback, and the action the callback returns runs last. reject reports the rejection first when
 * logged in, and only then records it and clears local data. When not logged in, it does the local
 * part at once. The delegate lives in AgreementCloudManager.
 */
package com.huawei.appgallery.agreement.cloud.impl

import com.huawei.appgallery.agreement.cloud.AgreementCloudLog.Companion.LOG
import com.huawei.appgallery.agreement.cloud.api.IAgreementCheckCallback
import com.huawei.appgallery.agreement.cloud.api.IAgreementCloud
import com.huawei.appgallery.agreement.cloud.impl.resulthandler.GetAgreementVerResultHandler
import com.huawei.appgallery.agreement.cloud.impl.resulthandler.QueryAgreementResultHandler
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi
import com.huawei.appgallery.agreement.data.impl.AgreementDataManager
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS
import com.huawei.appmarket.sdk.foundation.gcd.DispatchWorkQueue
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource
import com.huawei.hmf.tasks.Tasks

@ApiDefine(uri = IAgreementCloud::class)
@Singleton
open class AgreementCloudImpl : IAgreementCloud {
    companion object {
        private const val TAG = "AgreementCloudImpl"
    }

    /**
     * Built on first use. Every sync block, and the reject block when logged in, is posted to this
     * queue with SERIAL QoS.
     */
    private val serialQueue: DispatchWorkQueue by lazy {
        DispatchWorkQueue(TAG)
    }

    /**
     * Used when not logged in. The server is asked only when the last request for this country has
     * expired. If it has not expired, or the response is null or unsuccessful, the handler gets
     * null.
     */
    private fun getAgreementVer(
            serviceCountry: String, callback: IAgreementCheckCallback): IAgreementCheckCallback.ResultHandleMethod {
        val isRequestExpired = InternalApi.cloud.isLastRequestExpired(serviceCountry)
        LOG.i(TAG, "getAgreementVer, serviceCountry = $serviceCountry, isLastRequestExpired = $isRequestExpired")
        val response = if (isRequestExpired) {
            InternalApi.cloud.getAgreementVer(serviceCountry).also {
                LOG.i(TAG, "getAgreementVer, isSuccessful = ${it?.isSuccessful}")
            }?.takeIf { it.isSuccessful }
        } else null
        return GetAgreementVerResultHandler(serviceCountry, response, callback).onResponse()
    }

    /**
     * Used when logged in. A request is sent if the last one expired or local data is not signed.
     * For example, not expired but unsigned still sends a request. Only a successful response
     * reaches the handler; otherwise it gets null.
     */
    private fun queryAgreement(
            serviceCountry: String, callback: IAgreementCheckCallback): IAgreementCheckCallback.ResultHandleMethod {
        val isRequestExpired = InternalApi.cloud.isLastRequestExpired(serviceCountry)
        val isSigned = InternalApi.data.isSigned()
        LOG.i(TAG, "queryAgreement, serviceCountry = $serviceCountry" +
                ", isLastRequestExpired = $isRequestExpired, isSigned = $isSigned")
        val response = if (isRequestExpired || !isSigned) {
            InternalApi.cloud.queryAgreement(serviceCountry).also {
                LOG.i(TAG, "queryAgreement, isSuccessful = ${it?.isSuccessful}")
            }?.takeIf { it.isSuccessful }
        } else null
        return QueryAgreementResultHandler(serviceCountry, response, callback).onResponse()
    }

    /**
     * Clears only checkRecord. sync also clears it after a successful report.
     */
    override fun clearCache() {
        LOG.i(TAG, "clearCache")
        InternalApi.data.checkRecord = null
    }

    /**
     * The value is stored in AgreementCloudManager, not in this object, so anything reading it
     * there sees the same delegate.
     */
    override var delegate: IAgreementCloud.Delegate?
        get() = AgreementCloudManager.delegate
        set(value) {
            LOG.i(TAG, "set delegate: $value")
            AgreementCloudManager.delegate = value
        }

    override fun reject(): Task<Boolean> {
        // The local side of a rejection: it adds an entry to the reject history, then clears
        // stored agreement data.
        val onReject = {
            LOG.i(TAG, "onReject")
            with(InternalApi.data) {
                addRejectSignHistory()
                clearData()
            }
        }

        val hasLogin = InternalApi.data.delegate?.hasLogin
        LOG.i(TAG, "reject, hasLogin = $hasLogin")

        // Read from AgreementDataManager.delegate, while sync reads InternalApi.data.delegate.
        // With no country, the task fails at once and nothing is recorded.
        val serviceCountry = AgreementDataManager.delegate?.serviceCountry
            ?: return Tasks.fromException(Exception("missing serviceCountry"))

        val source = TaskCompletionSource<Boolean>()
        // When logged in, the rejection is reported first. Local data changes only if the report
        // succeeds, and the task carries the report result. When not logged in, local data changes
        // at once and the task succeeds with true.
        if (InternalApi.data.delegate?.hasLogin == true) {
            serialQueue.async(DispatchQoS.SERIAL, DispatchBlock {
                // Builds the sign info list with false, where sync passes true.
                val result = InternalApi.cloud.signAgreement(
                    AgreementCloudManager.getSignInfoList(serviceCountry, false))
                LOG.i(TAG, "reject, report result = $result")
                if (result) {
                    onReject()
                }
                source.setResult(result)
            })
        } else {
            onReject()
            source.setResult(true)
        }
        return source.task
    }

    override fun sync(callback: IAgreementCheckCallback) {
        // A null hasLogin, as when no delegate is set, counts as not logged in and leads to
        // getAgreementVer.
        val checkOnlineAgreement = { serviceCountry: String, callback: IAgreementCheckCallback ->
            val hasLogin = InternalApi.data.delegate?.hasLogin
            LOG.i(TAG, "checkOnlineAgreement, hasLogin = $hasLogin")
            if (hasLogin == true) {
                queryAgreement(serviceCountry, callback)
            } else {
                getAgreementVer(serviceCountry, callback)
            }
        }
        val serviceCountry = InternalApi.data.delegate?.serviceCountry
        LOG.i(TAG, "sync, serviceCountry = $serviceCountry")
        // With no service country, sync returns without queuing work or calling the callback.
        serviceCountry ?: return
        serialQueue.async(DispatchQoS.SERIAL, DispatchBlock {
            // A pending report is sent before any check. On success, checkRecord is dropped and
            // the online check runs. On failure, the online check is skipped and the callback is
            // told SIGNED.
            val needReport = AgreementDataManager.needReport(serviceCountry)
            LOG.i(TAG, "sync, needReport = $needReport")

            val resultHandleMethod = if (needReport) {
                val result = InternalApi.cloud.signAgreement(
                    AgreementCloudManager.getSignInfoList(serviceCountry, true))
                if (result) {
                    LOG.i(TAG, "sync, report succeeded")
                    InternalApi.data.checkRecord = null
                    checkOnlineAgreement(serviceCountry, callback)
                } else {
                    LOG.i(TAG, "sync, report failed")
                    callback.onCheckResult(IAgreementCheckCallback.ResultType.SIGNED)
                }
            } else {
                checkOnlineAgreement(serviceCountry, callback)
            }

            LOG.d(TAG, "checkOnlineAgreement, resultHandleMethod = $resultHandleMethod")
            // Proceed and NextTime both run their optional action here on the queue, after the
            // check has returned. Ignore runs nothing.
            when (resultHandleMethod) {
                is IAgreementCheckCallback.ResultHandleMethod.Proceed -> resultHandleMethod.actionAfterResponse?.run()
                is IAgreementCheckCallback.ResultHandleMethod.NextTime -> resultHandleMethod.actionAfterResponse?.run()
                is IAgreementCheckCallback.ResultHandleMethod.Ignore -> {}
            }
        })
    }
}
