/*
 * Internal agreement-data contract that extends the public interface with signed-version lookups,
 * guest signing checks, local agree and reject actions with sign history, and per-country
 * cache-expiry and upgrade checks.
 */
package com.huawei.appgallery.agreement.data.internalapi

import com.huawei.appgallery.agreement.data.api.IAgreementData
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.huawei.appgallery.agreement.data.internalapi.bean.IAgreementStatusData
import com.huawei.appgallery.agreement.data.internalapi.bean.ICheckRecord

interface IInternalAgreementData : IAgreementData {

    fun getSignedVersion(): AgreementVersion

    var statusData: IAgreementStatusData

    /**
     * A nullable, separately settable check record, even though statusData also exposes its own
     * checkRecord.
     */
    var checkRecord: ICheckRecord?

    fun getSignedVersionForGuest(): AgreementVersion

    /**
     * With no version given, the check uses AgreementVersion.any.
     */
    fun isSignedForGuest(version: AgreementVersion = AgreementVersion.any): Boolean

    /**
     * Agree and reject both default to AgreementVersion.latest when no version is passed.
     */
    fun agreeLocalAgreement(serviceCountry: String,
                            version: AgreementVersion = AgreementVersion.latest)

    fun rejectLocalAgreement(serviceCountry: String,
                             version: AgreementVersion = AgreementVersion.latest)

    fun addAgreeSignHistory()

    fun addRejectSignHistory()

    fun getOnlineSignedDisplayTime(): Long?

    fun clearData()

    fun getDataDescription(): String?

    fun isCacheExpired(serviceCountry: String): Boolean

    fun isNeedUpgrade(serviceCountry: String): Boolean

}
