/*
 * Builds a sign-history record of the current account's agreed user-protocol and app-privacy
 * versions and passes records to the store for saving. createSignHistory returns null when there
 * is no account or service country, when the version is the special placeholder, or when either of
 * the two versions is absent.
 */
package com.tortetia.litegames

import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.impl.bean.SignHistory

object AgreementHistoryRecorder {

    fun createSignHistory(signType: Int): SignHistory? {
        val manager = AgreementDataManager
        val serviceCountry = manager.getAccount()?.serviceCountry ?: return null
        val version = manager.getAgreementVersion(serviceCountry, true)
        if (version.hasSpecialVersion()) {
            AgreementLog.getLogger().i("AgreementHistoryManager", "AgreementVersion is latest placeholder, don't need record")
            return null
        }
        var userVersion: Long? = null
        var privacyVersion: Long? = null
        // If several entries share a kind, the last one iterated wins.
        for ((key, value) in version.versions.entries) {
            if (key.type == AgreementType.AgreementKind.USER_PROTOCOL) {
                userVersion = value
            }
            if (key.type == AgreementType.AgreementKind.APP_PRIVACY) {
                privacyVersion = value
            }
        }
        // Stored as 1 when the account reports agreements ready, otherwise 0, including when no
        // account is present.
        val isAgreementReady = (manager.getAccount()?.isAgreementReady == true)
        return if (userVersion != null && privacyVersion != null) {
            SignHistory(
                signType,
                System.currentTimeMillis(),
                userVersion,
                privacyVersion,
                manager.getAccount()?.serviceCountry,
                if (isAgreementReady) 1 else 0)
        } else {
            null
        }
    }

    fun saveSignHistory(historyBean: SignHistory) {
        SignHistoryStore.save(historyBean, SignHistoryStore.getDao())
    }
}
