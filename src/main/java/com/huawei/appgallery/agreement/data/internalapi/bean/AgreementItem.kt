/*
 * Read-only view of one agreement record, with a helper that copies it into a new mutable item and
 * decides whether the user must sign again.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity

interface AgreementItem {
    val type: AgreementType?
    val serviceCountry: String?
    val signingEntity: SigningEntity?
    val language: String?
    val signedVersion: Long?
    val latestVersion: Long?
    val localSignTime: Long?
    val userIdHash: String?
    val cloudSignTime: Long?
    val needSign: Boolean?

    fun needSign(userIdHash: String?): Boolean

    val mutable: MutableAgreementItem

    object AgreementItemHelper {
        /**
         * Builds a new object, so setting its fields leaves data unchanged.
         */
        fun toMutableItem(data: AgreementItem) = MutableAgreementItem(
            data.type,
            data.serviceCountry,
            data.signingEntity,
            data.language,
            data.signedVersion,
            data.latestVersion,
            data.localSignTime,
            data.userIdHash,
            data.cloudSignTime,
            data.needSign
        )

        /**
         * A missing or below -1 signed version always needs signing, as does a non-blank hash that
         * differs from the stored one; otherwise latestVersion decides, e.g. signed 3 and latest 5
         * gives true, signed 5 and latest 5 gives false, and a null latest gives true.
         */
        fun shouldSign(data: AgreementItem, userIdHash: String?): Boolean {
            val signedVersion = data.signedVersion
            return when {
                signedVersion == null || signedVersion < -1L -> true
                userIdHash.isNullOrBlank()
                        || userIdHash == data.userIdHash -> {
                    // Signing is only skipped once the latest version is known and already signed
                    val latestVersion = data.latestVersion
                    latestVersion == null || signedVersion < latestVersion
                }
                else -> true
            }
        }
    }
}
