/*
 * Syncs and rejects agreement signing state for the service country reported by the agreement
 * data's delegate. Both sync and a logged-in reject hand their work to a lazily built serial
 * CloudTaskQueue, so their network calls do not run on the caller's thread. In sync, any
 * agreements needing a prompt are reported first. It then queries sign info when the delegate
 * reports a login, or fetches the agreement version otherwise. Finally it runs the runnable of the
 * action the handler returns. Reject clears local agreement data, either at once when there is no
 * login or only after the rejection report succeeds, and completes a Task with the outcome.
 */
package com.tortetia.litegames

import com.huawei.appgallery.agreement.cloud.impl.bean.AgreementVersionResponse
import com.huawei.appgallery.agreement.cloud.impl.bean.SignInfoResponse
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource
import com.huawei.hmf.tasks.Tasks

/**
 * 协议云端实现类
 */
@ApiDefine(uri = AgreementCloud::class)
@Singleton
class AgreementCloudImpl : AgreementCloud {

    /**
     * Created on first access through ClientInitializer; sync and reject both queue work on it in
     * SERIAL mode, so a sync and a reject report run one after another rather than concurrently.
     */
    private val client: CloudTaskQueue by lazy(ClientInitializer)

    override fun setDelegate(agreementDelegate: AgreementCloud.AgreementDelegate?) {
        CloudAgreementCompat.getInstance().info(TAG, "set delegate: $agreementDelegate")
        AgreementManager.setDelegate(agreementDelegate)
    }

    /**
     * Reads the delegate kept by AgreementManager, whereas sync and reject consult the delegate on
     * AgreementCloudProvider's agreement data.
     */
    fun getAgreementDelegate(): AgreementCloud.AgreementDelegate? {
        return AgreementManager.delegate
    }

    override fun sync(callback: SignStateHandler) {
        val countryCode = AgreementCloudProvider.getAgreementData().delegate?.serviceCountry
        CloudAgreementCompat.getInstance().info(TAG, "sync, serviceCountry = $countryCode")
        // With no delegate or no service country, nothing is queued and the callback is never
        // called.
        if (countryCode == null) {
            return
        }
        // Passing this lets the queued work call this instance's private query methods from the
        // queue thread.
        client.execute(ThreadMode.SERIAL, Runnable {
            syncAgreement(countryCode, callback, this)
        })
    }

    private fun syncAgreement(
        countryCode: String,
        callback: SignStateHandler,
        cloud: AgreementCloudImpl
    ) {
        // When true, the list from getAgreementList with true is reported before any online check;
        // reject uses the same call with false.
        val needReport = AgreementDataManager.needsAgreementPrompt(countryCode)
        CloudAgreementCompat.getInstance().info(TAG, "sync, needReport = $needReport")
        val resultHandleMethod: SignStateHandler.SignStateAction
        if (needReport) {
            val agreementCloud = AgreementCloudProvider.getAgreementCloud()
            val reportSuccess = agreementCloud
                .reportAgreement(AgreementManager.getAgreementList(countryCode, true))
            if (!reportSuccess) {
                CloudAgreementCompat.getInstance().info(TAG, "sync, report failed")
                // A failed report does not fall through to the online check; the handler is asked
                // for its action as if the state were SIGNED.
                resultHandleMethod = callback.resolveAction(SignStateHandler.SignState.SIGNED)
            } else {
                CloudAgreementCompat.getInstance().info(TAG, "sync, report succeeded")
                // Local agreement data is updated with null only after a successful report and
                // before the online check.
                AgreementCloudProvider.getAgreementData().updateAgreementData(null)
                resultHandleMethod = checkOnlineAgreement(cloud, countryCode, callback)
            }
        } else {
            resultHandleMethod = checkOnlineAgreement(cloud, countryCode, callback)
        }
        CloudAgreementCompat.getInstance().debug(
            TAG,
            "checkOnlineAgreement, resultHandleMethod = $resultHandleMethod"
        )
        // Only RetryAction and ProceedAction carry a runnable; any other action ends sync with
        // nothing run, and the runnable executes on the queue thread.
        val runnable = when (resultHandleMethod) {
            is SignStateHandler.SignStateAction.RetryAction -> {
                resultHandleMethod.runnable
            }
            is SignStateHandler.SignStateAction.ProceedAction -> {
                resultHandleMethod.runnable
            }
            else -> {
                null
            }
        }
        runnable?.run()
    }

    private fun checkOnlineAgreement(
        cloud: AgreementCloudImpl,
        countryCode: String,
        callback: SignStateHandler
    ): SignStateHandler.SignStateAction {
        val login = AgreementCloudProvider.getAgreementData().delegate?.hasLogin()
        CloudAgreementCompat.getInstance().info(TAG, "checkOnlineAgreement, hasLogin = $login")
        // A null result, meaning no delegate, counts as not logged in and leads to the version
        // fetch.
        return if (login == true) {
            cloud.queryAgreement(countryCode, callback)
        } else {
            cloud.getAgreementVersion(countryCode, callback)
        }
    }

    override fun reject(): Task<Boolean> {
        val login = AgreementCloudProvider.getAgreementData().delegate?.hasLogin()
        CloudAgreementCompat.getInstance().info(TAG, "reject, hasLogin = $login")

        val account = AgreementDataManager.account
        // A missing account or service country fails the task at once and leaves local data
        // untouched.
        val serviceCountry = account?.serviceCountry ?: return Tasks.fromException(Exception("missing serviceCountry"))

        val taskCompletionSource = TaskCompletionSource<Boolean>()
        // Login is read again here, and a null delegate counts as logged out, so local data is
        // cleared and the task completes with true without any network call.
        if (AgreementCloudProvider.getAgreementData().delegate?.hasLogin() != true) {
            onReject()
            // 未登录
            taskCompletionSource.setResult(true)
        } else {
            client.execute(
                ThreadMode.SERIAL,
                Runnable { reportReject(serviceCountry, taskCompletionSource) })
        }

        return taskCompletionSource.task
    }

    private fun reportReject(
        countryCode: String,
        taskCompletionSource: TaskCompletionSource<Boolean>
    ) {
        val cloud = AgreementCloudProvider.getAgreementCloud()

        val agreementList = AgreementManager.getAgreementList(countryCode, false)
        val result = cloud.reportAgreement(agreementList)
        CloudAgreementCompat.getInstance().info(TAG, "reject, report result = $result")

        // Local data is cleared only when the report succeeds; a false result keeps it and
        // completes the task with false.
        if (result) {
            onReject()
        }
        taskCompletionSource.setResult(result)
    }

    private fun onReject() {
        CloudAgreementCompat.getInstance().info(TAG, "onReject")
        // The agreement is reset before the stored data is cleared, both on the shared agreement
        // data object.
        AgreementCloudProvider.getAgreementData().resetAgreement()
        AgreementCloudProvider.getAgreementData().clearData()
    }

    private fun getAgreementVersion(
        countryCode: String,
        callback: SignStateHandler
    ): SignStateHandler.SignStateAction {
        var response: AgreementVersionResponse? = null
        val isLastRequestExpired = AgreementCloudProvider.getAgreementCloud()
            .isRequestExpired(countryCode)
        CloudAgreementCompat.getInstance().info(
            TAG,
            "getAgreementVer, " +
                    "serviceCountry = $countryCode, " +
                    "isLastRequestExpired = $isLastRequestExpired"
        )
        // The version is fetched only when the last request has expired; otherwise, or when the
        // fetch is unsuccessful, response stays null for CloudAgreementRequest to handle.
        if (isLastRequestExpired) {
            val fetchVer = AgreementCloudProvider.getAgreementCloud()
                .fetchAgreementVersion(countryCode)
            CloudAgreementCompat.getInstance()
                .info(TAG, "getAgreementVer, isSuccessful = ${fetchVer?.isSuccessful}")
            if (fetchVer?.isSuccessful == true) {
                response = fetchVer
            }
        }
        return CloudAgreementRequest(countryCode, response, callback).send()
    }

    private fun queryAgreement(
        countryCode: String,
        callback: SignStateHandler
    ): SignStateHandler.SignStateAction {
        var response: SignInfoResponse? = null
        val isLastRequestExpired = AgreementCloudProvider.getAgreementCloud()
            .isRequestExpired(countryCode)
        val isSigned = AgreementCloudProvider.getAgreementData().isSigned()
        CloudAgreementCompat.getInstance().info(
            TAG,
            "queryAgreement, " +
                    "serviceCountry = $countryCode, " +
                    "isLastRequestExpired = $isLastRequestExpired, " +
                    "isSigned = $isSigned"
        )
        // A fetch happens if either condition holds; for example, an unexpired request with no
        // local signature still queries the cloud.
        if (isLastRequestExpired || !isSigned) {
            val queryAgreement = AgreementCloudProvider.getAgreementCloud()
                .fetchSignInfo(countryCode)
            CloudAgreementCompat.getInstance()
                .info(TAG, "queryAgreement, isSuccessful = ${queryAgreement?.isSuccessful}")
            if (queryAgreement?.isSuccessful == true) {
                response = queryAgreement
            }
        }
        // The handler receives null when no fetch was made or the fetch was unsuccessful, and
        // returns the action sync will act on.
        return QueryAgreementResultHandler(countryCode, response, callback).processResult()
    }

    /**
     * Used to control the client construction through LAZY.
     */
    private object ClientInitializer : Function0<CloudTaskQueue> {
        /**
         * Called once by lazy on first use of client, giving a queue labelled with this class's
         * tag.
         */
        override fun invoke(): CloudTaskQueue {
            return CloudTaskQueue(TAG)
        }
    }

    companion object {
        private const val TAG = "AgreementCloudImpl"
    }
}
