/*
 * Declares the agreement cloud operations an implementation must supply: agreement versions,
 * sign-in country lookup, cached countries and signing state. Only the country support check has a
 * default body.
 */
package com.tortetia.litegames

import com.huawei.appgallery.agreement.cloud.impl.bean.AgreementVersionResponse
import com.huawei.appgallery.agreement.cloud.impl.bean.RegionInfo
import com.huawei.appgallery.agreement.cloud.impl.bean.SignInfoResponse

interface AgreementCloudApi : AgreementCloud {

    fun updateAgreement(agreementVersionResponse: AgreementVersionResponse?)

    fun queryCountry(packageName: String): SignInfoResponse?

    fun clearCache()

    fun saveCountries(regionInfoList: List<RegionInfo>): Boolean

    fun getAgreement(region: String): AgreementVersionResponse?

    fun isAgreementSigned(serviceRegion: String): Boolean

    fun setCountry(response: SignInfoResponse?)

    /**
     * By default a country counts as supported exactly when AgreementManager.isCheckExpired
     * returns true for it.
     */
    fun isServiceCountrySupported(serviceCountry: String): Boolean {
        return AgreementManager.isCheckExpired(serviceCountry)
    }
}
