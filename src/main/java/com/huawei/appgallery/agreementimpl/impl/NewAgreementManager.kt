/*
 * Connects the agreement manager API to the data and cloud layers reached through InternalApi. The
 * companion works out, per service country, which agreement types still need signing and at which
 * version, and records local agree or reject decisions. checkOnLineTerm asks the cloud to sync.
 * The callback's result type and whether an Activity was given then decide which listener methods
 * run on the main queue and whether the returned handle method is Proceed or NextTime. The device
 * and user sign setters write local state: guest-level agreement, or user fields removed per
 * country.
 */
package com.huawei.appgallery.agreementimpl.impl

import android.app.Activity
import com.huawei.appgallery.agreementimpl.AgreementLog
import com.huawei.appgallery.agreement.api.IAgreementManager
import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback
import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback
import com.huawei.appgallery.agreement.cloud.api.IAgreementCheckCallback
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.huawei.appgallery.agreement.data.impl.AgreementDataManager
import com.huawei.appgallery.agreement.data.internalapi.bean.get
import com.huawei.appgallery.agreementimpl.impl.service.CheckNewAgreementShowTask
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue
import com.tortetia.litegames.ActivityUtil
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

@ApiDefine(uri = IAgreementManager::class)
@Singleton
class NewAgreementManager : AgreementManager() {
    companion object {

        /**
         * Type ids of the current service country whose signed version differs from the latest
         * one, for example a status with signed 3 and latest 4 for type id 1 gives [1]. It is
         * empty when there is no delegate, no service country, or no status map for that country.
         */
        val upgradeIdList: List<Int>
            get() = InternalApi.data.delegate?.serviceCountry?.let { serviceCountry ->
                InternalApi.data.statusData[serviceCountry]?.filterValues {
                    it.signedVersion != it.latestVersion
                }?.mapNotNull { it.value.type?.id }
            } ?: emptyList()

        /**
         * Builds the map from agreement type to version to sign. The associate user kind counts
         * only when supported, and types whose status says no signing is needed are dropped.
         */
        fun getVersionToSign(serviceCountry: String): AgreementVersion {
            val network = InternalApi.cloud.isLastRequestExpired(serviceCountry)
            val userId = InternalApi.data.delegate?.userIdHash
            val agreements = InternalApi.data.delegate?.getAgreementTypes(serviceCountry)
                ?.filter { type ->
                    when (type.type) {
                        AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL ->
                            InternalApi.data.isSupportAssociateAgreement()

                        AgreementType.AgreementKind.USER_PROTOCOL,
                        AgreementType.AgreementKind.APP_PRIVACY -> true
                    }
                }?.mapNotNull { type ->
                    val status = InternalApi.data.statusData[serviceCountry]?.get(type.id)
                    // A missing status, or needSign returning true or null, keeps the type; only
                    // an explicit false removes it.
                    if (status?.needSign(userId) != false) {
                        // If the last cloud request has expired or no status is stored, the
                        // version is 99999999L; otherwise it is the latest version, with the same
                        // constant used when that is null.
                        type to if (network || status == null) {
                            99999999L
                        } else {
                            status.latestVersion ?: 99999999L
                        }
                    } else {
                        null
                    }
                }.orEmpty().toMap()
            return AgreementVersion(versions = agreements)
        }

        /**
         * 处理用户协议设置
         */
        fun setSigned(serviceCountry: String?, signed: Boolean) {
            // A null country returns without recording anything.
            serviceCountry ?: return
            val version = getVersionToSign(serviceCountry)
            if (signed) {
                InternalApi.data.agreeLocalAgreement(serviceCountry, version)
            } else {
                InternalApi.data.rejectLocalAgreement(serviceCountry, version)
            }
        }

    }

    override fun clearOnlineSign() {
        AgreementLog.LOG.i("NewAgreementManager", "clearOnlineSign")
        // Clears the stored agreement data through the data layer.
        InternalApi.data.clearData()
    }

    override fun clearAllSign(reportCallback: IAgreementReportTaskCallback?) {
        InternalApi.cloud.reject()
            .addOnCompleteListener {
                // The first argument is always false; the second is true only when the reject task
                // succeeded and its result is true.
                reportCallback?.onReportResult(
                    false,
                    it?.isSuccessful == true && it.result == true
                )
            }
    }

    override fun checkOnLineTerm(
            activity: Activity?,
        checkCallback: com.huawei.appgallery.agreement.api.IAgreementCheckCallback?,
        signCallback: IAgreementUserSignCallback?
    ) {
        AgreementLog.LOG.i("NewAgreementManager", "checkOnLineTerm, activity = $activity")
        // The handle method returned here depends on whether an Activity was passed: with one,
        // checkForeground decides; without one, checkBuoy does.
        InternalApi.cloud.sync(object : IAgreementCheckCallback {
            override fun onCheckResult(result: IAgreementCheckCallback.ResultType): IAgreementCheckCallback.ResultHandleMethod {
                return activity?.let { checkForeground(it, result, checkCallback, signCallback) }
                    ?: checkBuoy(result, checkCallback)
            }
        })
    }

    private fun checkForeground(
        activity: Activity,
        result: IAgreementCheckCallback.ResultType,
        checkCallback: com.huawei.appgallery.agreement.api.IAgreementCheckCallback?,
        signCallback: IAgreementUserSignCallback?
    ): IAgreementCheckCallback.ResultHandleMethod {
        // A show task is created for every result, including SIGNED, where it is never used.
        val task = CheckNewAgreementShowTask(signCallback)
        return when (result) {
            // Already signed: onSign is posted to the main queue when the handle method runs.
            IAgreementCheckCallback.ResultType.SIGNED -> IAgreementCheckCallback.ResultHandleMethod.Proceed {
                DispatchQueue.MAIN.async(object : DispatchBlock {
                    override fun run() {
                        checkCallback?.onSign(activity)
                    }
                })
            }
            // 协议未签
            IAgreementCheckCallback.ResultType.NOT_SIGNED -> {
                // Foreground state is read once, when the result arrives; the runnable uses this
                // captured value even if the app changes state before it runs.
                val foreground = ActivityUtil.isAppInForeground(activity)
                Runnable {
                    DispatchQueue.MAIN.async(object : DispatchBlock {
                        override fun run() {
                            // In the foreground the listener is told and the sign dialog is shown;
                            // in the background only the listener is called, with onSign if the
                            // stored data already counts as signed.
                            if (foreground) {
                                checkCallback?.onNotSign(activity)
                                task.showSignAgreement(activity)
                            } else {
                                // 切后台时，如果版本兼容也回调签过
                                if (InternalApi.data.isSigned()) {
                                    checkCallback?.onSign(activity)
                                } else {
                                    checkCallback?.onNotSign(activity)
                                }
                            }
                        }
                    })
                }.let {
                    // Foreground results go out as Proceed, background ones as NextTime, wrapping
                    // the same runnable.
                    if (foreground) {
                        IAgreementCheckCallback.ResultHandleMethod.Proceed(it)
                    } else {
                        IAgreementCheckCallback.ResultHandleMethod.NextTime(it)
                    }
                }
            }

            // Mirrors NOT_SIGNED, but the foreground path reports onUpgrade and shows the upgrade
            // dialog.
            IAgreementCheckCallback.ResultType.UPGRADED -> {
                val foreground = ActivityUtil.isAppInForeground(activity)
                Runnable {
                    DispatchQueue.MAIN.async(object : DispatchBlock {
                        override fun run() {
                            if (foreground) {
                                checkCallback?.onUpgrade(activity)
                                task.showShowUpgrade(activity)
                            } else {
                                // 切后台时，如果版本兼容也回调签过
                                if (InternalApi.data.isSigned()) {
                                    checkCallback?.onSign(activity)
                                } else {
                                    checkCallback?.onNotSign(activity)
                                }
                            }
                        }
                    })
                }.let {
                    if (foreground) {
                        IAgreementCheckCallback.ResultHandleMethod.Proceed(it)
                    } else {
                        IAgreementCheckCallback.ResultHandleMethod.NextTime(it)
                    }
                }
            }
        }
    }

    /**
     * 无Activity（浮标模式）时使用的回调，仅回调结果即可
     */
    private fun checkBuoy(
        result: IAgreementCheckCallback.ResultType,
        checkCallback: com.huawei.appgallery.agreement.api.IAgreementCheckCallback?
    ): IAgreementCheckCallback.ResultHandleMethod {
        // Always Proceed; each result is passed to the listener with a null Activity, because no
        // UI is shown in this mode.
        return IAgreementCheckCallback.ResultHandleMethod.Proceed {
            DispatchQueue.MAIN.async(object : DispatchBlock {
                override fun run() {
                    when (result) {
                        IAgreementCheckCallback.ResultType.SIGNED -> {
                            checkCallback?.onSign(null)
                        }
                        IAgreementCheckCallback.ResultType.NOT_SIGNED -> {
                            checkCallback?.onNotSign(null)
                        }
                        IAgreementCheckCallback.ResultType.UPGRADED -> {
                            checkCallback?.onUpgrade(null)
                        }
                        else -> {
                            /* do nothing */
                        }
                    }
                }
            })
        }
    }

    override fun isSignedForDevice(): Boolean {
        // Device signing is the guest-level signed state.
        return InternalApi.data.isSignedForGuest()
    }

    override fun isSignedForUser(): Boolean {
        // User signing is the overall signed state held by the data layer.
        return InternalApi.data.isSigned()
    }

    /**
     * 与设备签署状态一致
     */
    override fun isAgreeLoclProtocol(): Boolean {
        return isSignedForDevice()
    }

    override fun setSignedForDevice(country: String?, isSigned: Boolean) {
        AgreementLog.LOG.i("NewAgreementManager", "setSignedForDevice, country = $country, isSigned = $isSigned")
        // A null country is ignored.
        country?.let { serviceCountry ->
            if (isSigned) {
                InternalApi.data.agreeLocalAgreement(serviceCountry)
            } else {
                // A reject is added to the sign history only when the guest was signed before this
                // reject.
                if (InternalApi.data.isSignedForGuest()) {
                    InternalApi.data.addRejectSignHistory()
                }
                InternalApi.data.rejectLocalAgreement(serviceCountry)
            }
        }
    }

    override fun setSignedForUser(country: String?, isSigned: Boolean) {
        if (isSigned) {
            // Signing for a user uses the same path as device signing.
            setSignedForDevice(country, isSigned)
        } else {
            // 清除用户签署信息
            country?.let { serviceCountry ->
                AgreementDataManager.modifyData { data ->
                    data[serviceCountry]?.let { map ->
                        map.entries.forEach {
                            // Only userIdHash and cloudSignTime are cleared for each entry of the
                            // country; the other fields stay. A country with no data is left
                            // unchanged.
                            it.value.apply {
                                userIdHash = null
                                cloudSignTime = null
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Intentionally empty.
     */
    override fun setSignedForDeviceByOOBE(country: String?, isSigned: Boolean) {
        // do nothing
    }

    override fun isSupportAssociateAgreement(): Boolean {
        return InternalApi.data.isSupportAssociateAgreement()
    }

    override fun needReportSignResult(): Boolean {
        // Without a delegate or service country there is nothing to report.
        val serviceCountry = InternalApi.data.delegate?.serviceCountry ?: return false
        return AgreementDataManager.needReport(serviceCountry)
    }

    /**
     * Intentionally empty; the callback is never invoked.
     */
    override fun reportSignResult(isSigned: Boolean, callback: IAgreementReportTaskCallback?) {
        // do nothing
    }
}
