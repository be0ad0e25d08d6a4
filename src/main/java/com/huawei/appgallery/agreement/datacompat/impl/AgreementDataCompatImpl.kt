/*
 * Agreement data service that runs the normal init and then moves any legacy signed record into
 * the new store. If CompatDataManager reports a legacy version, the legacy data is cleared and the
 * version is written under the delegate's service country.
 */
package com.huawei.appgallery.agreement.datacompat.impl

import android.content.Context

import com.huawei.appgallery.agreement.data.api.IAgreementData
import com.huawei.appgallery.agreement.data.impl.InternalAgreementDataImpl
import com.huawei.appgallery.agreement.datacompat.AgreementDataCompatLog
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

@ApiDefine(uri = IAgreementData::class)
@Singleton
open class AgreementDataCompatImpl : InternalAgreementDataImpl() {
    companion object {
        private const val TAG = "AgreementDataCompatImpl"
    }
    override fun init(context: Context, delegate: IAgreementData.Delegate) {
        super.init(context, delegate)
        // Without a service country there is no key to file the record under, so no migration is
        // attempted.
        val country = delegate.serviceCountry ?: return
        val legacyVersion = CompatDataManager.getLegacySignedVersion()
        // Only null means no legacy record; AgreementVersion.none (returned when there is no
        // delegate) and AgreementVersion.any still go on to the clear and the transform.
        if (legacyVersion != null) {
            AgreementDataCompatLog.LOG.i(TAG, "legacy signed record clear and transform into new record!")
            CompatDataManager.clearLegacyData()
            CompatDataManager.transformLegacyVersions(country, legacyVersion, delegate.userIdHash)
        }
    }
}
