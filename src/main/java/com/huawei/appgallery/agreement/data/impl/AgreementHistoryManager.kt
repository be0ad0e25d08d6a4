/*
 * Builds a consent history entry from the guest signed version for the delegate's current service
 * country and appends it to the stored history through ConsentRecordSp. editSignHistory returns
 * null when there is no service country, when the signed version is a placeholder, or when either
 * the user protocol or the app privacy version is missing, so callers save only a non-null result.
 */
package com.huawei.appgallery.agreement.data.impl

import com.huawei.appgallery.agreement.data.AgreementDataLog
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.impl.bean.SignHistory
import com.huawei.appgallery.agreement.data.impl.sp.ConsentRecordSp

object AgreementHistoryManager{
    private const val TAG = "AgreementHistoryManager"

    fun editSignHistory(isAgreeHistory: Int): SignHistory? {
        AgreementDataManager.delegate?.serviceCountry?.let {
            val version = AgreementDataManager.getSignedVersion(it, true)
            if (version.hasUnrealVersion) {
                AgreementDataLog.LOG.i(TAG, "AgreementVersion is latest placeholder, don't need record")
                return null
            }

            var userProtocolVersion: Long? = null
            var privacyVersion: Long? = null
            // If several entries share a kind, the last one iterated wins.
            version.versions.forEach { (name, ver) ->
                if (name.type == AgreementType.AgreementKind.USER_PROTOCOL) {
                    userProtocolVersion = ver
                }
                if (name.type == AgreementType.AgreementKind.APP_PRIVACY) {
                    privacyVersion = ver
                }
            }

            val login = AgreementDataManager.delegate?.hasLogin ?: false
            // Recorded as 1 when logged in and 0 otherwise, including when there is no delegate.
            val isLogin = if (login) 1 else 0

            userProtocolVersion?.let { userProtocolVersion ->
                privacyVersion?.let { privacyVersion ->
                    val history = SignHistory(isAgreeHistory, System.currentTimeMillis(), userProtocolVersion, privacyVersion,
                            AgreementDataManager.delegate?.serviceCountry, isLogin)
                    return history
                }
            }
        }
        return null
    }

    fun saveRecord(historyBean: SignHistory) {
        // The current list is read first and passed in together with the new entry.
        val signHistoryList = ConsentRecordSp.getAgreementHistory()
        ConsentRecordSp.saveAgreementHistory(historyBean, signHistoryList)
    }
}
