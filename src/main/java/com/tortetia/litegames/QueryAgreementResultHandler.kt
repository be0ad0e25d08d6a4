/*
 * Turns a cloud sign-info response into a SignStateAction for the caller's SignStateHandler.
 * processResult gives priority to a non-zero grow-up indication, then falls back to locally cached
 * agreement state when there is no sign info, and otherwise merges sign flags per agreement kind
 * and classifies the result as not signed, signed or upgrade. Each outcome asks the callback to
 * resolve an action for a SignState, and then updates the shared AgreementCloudProvider data and
 * cloud state according to that action. Every method reads and writes that global provider state
 * rather than fields of this class.
 */
package com.tortetia.litegames

import com.huawei.appgallery.agreement.cloud.impl.bean.SignInfoResponse
import com.huawei.appgallery.agreement.cloud.impl.bean.SignatureStatus
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.internalapi.bean.MutableCheckRecord
import com.tortetia.litegames.SignStateHandler.SignState
import com.tortetia.litegames.SignStateHandler.SignStateAction

class QueryAgreementResultHandler(
    private val serviceCountry: String,
    private val agreementBean: SignInfoResponse?,
    private val callback: SignStateHandler

) {
    private fun choiceSign(
        agreementSignFlags: Int,
        associateAgreementSignFlags: Int,
        privacySignFlags: Int

    ): SignStateAction {
        CloudAgreementCompat.getInstance().info(TAG, "agreementSignFlags: $agreementSignFlags, associateAgreementSignFlags: $associateAgreementSignFlags," +
                " privacySignFlags: $privacySignFlags")
        // Any merged flag value of 4 or more, or a zero user-protocol or privacy value, means not
        // signed. A zero associate value is allowed.
        if (agreementSignFlags >= 4 || agreementSignFlags == 0 || associateAgreementSignFlags >= 4 || privacySignFlags >= 4 || privacySignFlags == 0) {
            return onNotSigned()
        }
        // Example: agreement 1, associate 0, privacy 1 gives signed; agreement 2 with the same
        // others gives upgrade.
        return if (agreementSignFlags < 2 && associateAgreementSignFlags < 2
            && privacySignFlags < 2) {
            onSigned(true)
        } else {
            onUpgrade(true)
        }
    }

    private fun onCacheOrError(): SignStateAction {
        CloudAgreementCompat.getInstance().info(TAG, "onCacheOrError")
        // Uses only cached state: it must be signed and not agreed for serviceCountry, and then
        // isNeedUpgrade picks upgrade or signed, both with isQueryResult false so nothing is
        // persisted.
        return if (AgreementCloudProvider.agreementData.isSigned() && !AgreementCloudProvider.agreementData.isAgreed(serviceCountry)) {
            if (AgreementCloudProvider.agreementData.isNeedUpgrade(serviceCountry)) {
                onUpgrade(false)
            } else {
                onSigned(false)
            }
        } else {
            onNotSigned()
        }
    }

    private fun onChildGrowUp(): SignStateAction {
        // The callback resolves the action first, and the action then decides the local writes:
        // Proceed resets and saves the response, Retry clears the stored agreement data, and Noop
        // changes nothing.
        val childGrowUpMethod = callback.resolveAction(SignState.CHILD_GROW_UP)
        CloudAgreementCompat.getInstance().info(TAG, "onChildGrowUp, method = $childGrowUpMethod")
        when (childGrowUpMethod) {
            is SignStateAction.ProceedAction -> {
                AgreementCloudProvider.agreementData.resetAgreement()
                AgreementManager5.saveSignInfo(serviceCountry, agreementBean)
            }
            is SignStateAction.RetryAction -> {
                AgreementCloudProvider.agreementData.updateAgreementData(null)
            }
            SignStateAction.NoopAction -> {
            }
        }
        // The cloud sign info is updated for every resolved action, including Noop.
        AgreementCloudProvider.agreementCloud.updateSignInfo(agreementBean)
        return childGrowUpMethod
    }

    private fun onNotSigned(): SignStateAction {
        // Same action handling as onChildGrowUp, but resolved for the NOT_SIGNED state.
        val method = callback.resolveAction(SignState.NOT_SIGNED)
        CloudAgreementCompat.getInstance().info(TAG, "onNotSigned, method = $method")
        when (method) {
            is SignStateAction.ProceedAction -> {
                AgreementCloudProvider.agreementData.resetAgreement()
                AgreementManager5.saveSignInfo(serviceCountry, agreementBean)
            }
            is SignStateAction.RetryAction -> {
                AgreementCloudProvider.agreementData.updateAgreementData(null)
            }
            SignStateAction.NoopAction -> {
            }
        }
        AgreementCloudProvider.agreementCloud.updateSignInfo(agreementBean)
        return method
    }

    private fun onSigned(isQueryResult: Boolean): SignStateAction {
        CloudAgreementCompat.getInstance().info(TAG, "onSigned, isQueryResult: $isQueryResult")
        val country = AgreementCloudProvider.agreementData.delegate?.getServiceCountry()
        // A null delegate yields a null country, which also counts as a change; in that case it
        // queries again and returns Noop without asking the callback about SIGNED.
        if (serviceCountry != country) {
            CloudAgreementCompat.getInstance().info(TAG, "query again, country is changed: $serviceCountry -> $country")
            AgreementCloudProvider.agreementCloud.queryAgain(callback)
            return SignStateAction.NoopAction
        } else {
            if (isQueryResult) {
                // Evaluated before the save and the record update below, so it reflects the
                // guest-sign state as it was before this response was stored.
                val isSigningForAnonymous = AgreementCloudProvider.agreementData.isSignedForGuest() &&
                        !AgreementCloudProvider.agreementData.latestVersion.isSigned()
                AgreementManager5.saveSignInfo(serviceCountry, agreementBean)
                AgreementCloudProvider.agreementData.updateAgreementData(
                        MutableCheckRecord(System.currentTimeMillis(), AgreementCloudProvider.agreementData.delegate?.getUserIdHash(), serviceCountry)
                )
                // The reload is skipped only when signed for a guest while the latest version is
                // not yet signed.
                if (!isSigningForAnonymous) {
                    AgreementCloudProvider.agreementData.reload()
                }
            }
            AgreementCloudProvider.agreementCloud.notifySigned()
        }
        // notifySigned has already run by this point, whatever action the callback now returns.
        return callback.resolveAction(SignState.SIGNED)
    }

    private fun onUpgrade(isQueryResult: Boolean): SignStateAction {
        // Unlike onNotSigned, the sign info is written to the cloud only for Proceed on a fresh
        // query result; cached results cause no writes.
        val method = callback.resolveAction(SignState.UPGRADED)
        CloudAgreementCompat.getInstance().info(TAG, "onUpgrade, isQueryResult = $isQueryResult, method = $method")
        when (method) {
            is SignStateAction.ProceedAction -> {
                if (isQueryResult) {
                    val isSigningForAnonymous = AgreementCloudProvider.agreementData.isSignedForGuest() &&
                            !AgreementCloudProvider.agreementData.latestVersion.isSigned()
                    AgreementManager5.saveSignInfo(serviceCountry, agreementBean)
                    if (!isSigningForAnonymous) {
                        AgreementCloudProvider.agreementData.reload()
                    }
                    AgreementCloudProvider.agreementCloud.updateSignInfo(agreementBean)
                }
            }
            is SignStateAction.RetryAction -> {
                AgreementCloudProvider.agreementData.updateAgreementData(null)
            }
            SignStateAction.NoopAction -> {
            }
        }
        return method
    }

    /**
     * Each known agreement takes its first matching status by id, and its signFlags are ORed into
     * the accumulator for its kind. For example, two user protocols with flags 1 and 2 give 3,
     * which choiceSign treats as an upgrade. If the delegate or its list is null, all flags stay
     * 0, which leads to not signed.
     */
    private fun parseSignInfo(info: List<SignatureStatus>): SignStateAction {
        var agreementSignFlags = 0
        var associateAgreementSignFlags = 0
        var privacySignFlags = 0
        var lastSignTime = 0L
        AgreementCloudProvider.agreementData.delegate?.getAgreementList()?.forEach {
            // only the first sign status matching the agreement is taken into account
            for (value in info) {
                if (value.agrType == it.id) {
                    when (it.type) {
                        AgreementType.AgreementKind.USER_PROTOCOL -> {
                            agreementSignFlags = agreementSignFlags or value.signFlags
                            // Tracks the latest user-protocol sign time, treating a null time as
                            // 0.
                            lastSignTime = lastSignTime.coerceAtLeast(
                                    value.signTime ?: 0L
                            )
                        }
                        AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL -> {
                            associateAgreementSignFlags = (associateAgreementSignFlags
                                    or value.signFlags)
                        }
                        AgreementType.AgreementKind.APP_PRIVACY -> {
                            privacySignFlags = privacySignFlags or value.signFlags
                        }
                        else -> {}
                    }
                    break
                }
            }
        }
        return choiceSign(agreementSignFlags, associateAgreementSignFlags, privacySignFlags)
    }

    fun processResult(): SignStateAction {
        val growUpSignIndicates = agreementBean?.growUpSignIndication
        CloudAgreementCompat.getInstance().debug(TAG, "growUpSignIndicates: $growUpSignIndicates")
        // Any non-zero grow-up indication takes precedence over the sign info itself.
        if (growUpSignIndicates != null && growUpSignIndicates != 0L) {
            return onChildGrowUp()
        }
        val signInfo = agreementBean?.signInfo
        // A null or empty sign-info list falls back to the locally cached state.
        return if (signInfo == null || signInfo.isEmpty()) {
            onCacheOrError()
        } else {
            parseSignInfo(signInfo)
        }
    }

    companion object {
        private const val TAG = "QueryAgreementResultHandler"
    }
}
