/*
 * Agreement entry for one type and service country, holding signed and latest versions and sign
 * times; needSign decides whether signing is required, and mutable copies the fields.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity

interface IAgreementItem {

    val type: AgreementType?

    val serviceCountry: String?

    val signingEntity: SigningEntity?

    val language: String?

    val signedVersion: Long?

    val latestVersion: Long?

    val localSignTime: Long?

    val userIdHash: String?

    val cloudSignTime: Long?

    val mutable: MutableAgreementItem
        get() {
            // The final constructor argument is always null in this copy.
            return MutableAgreementItem(type, serviceCountry, signingEntity, language, signedVersion,
                latestVersion, localSignTime, userIdHash, cloudSignTime, null)
        }

    /**
     * Returns true if the signed version is null or below -1, if a non-blank user hash differs
     * from the stored one, or if the latest version is null or greater. For example, signed 3 and
     * latest 5 gives true.
     */
    fun needSign(userIdHash: String?): Boolean {
        val signedVersion = this.signedVersion
        if (signedVersion == null || signedVersion < -1) {
            return true
        } else if (!userIdHash.isNullOrBlank() && userIdHash != this.userIdHash) {
            return true
        } else {
            val latestVersion = this.latestVersion
            if (latestVersion == null || signedVersion < latestVersion) {
                return true
            }
        }
        return false
    }
}
