/*
 * Declares the contract for agreement state: a host-supplied delegate reports agreements per
 * country, the signing entity, the service country and the user id hash, while the implementation
 * answers whether agreements are accepted, signed or need upgrading and keeps a trial mode. The
 * delegate is handed over through init before the queries can resolve a country.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.appgallery.agreement.data.api.bean.AgreementTrialType
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity

interface AgreementData {

    interface AgreementDelegate {

        fun getAgreementListByCountry(country: String): List<AgreementType>

        /**
         * Yields an empty list, without calling getAgreementListByCountry, when no service country
         * is known.
         */
        fun getAgreementsForServiceCountry(): List<AgreementType> =
            getServiceCountry()?.let { getAgreementListByCountry(it) } ?: emptyList()

        fun getAgreementKeys(): List<String>?

        fun getSigningEntity(country: String): SigningEntity?

        fun getServiceCountry(): String?

        fun getUserIdHash(): String?

        fun hasUserIdHash(): Boolean = !getUserIdHash().isNullOrBlank()
    }

    val delegate: AgreementDelegate?
    fun init(context: Context, delegate: AgreementDelegate)
    fun isAgreementAccepted(): Boolean
    fun isNeedUpgrade(serviceCountry: String): Boolean

    /**
     * Callers that omit the version are checked against AgreementVersion.any.
     */
    fun isSigned(
        version: AgreementVersion = AgreementVersion.any
    ): Boolean

    val trialMode: AgreementTrialType?

    var trialModeState: Int?
}
