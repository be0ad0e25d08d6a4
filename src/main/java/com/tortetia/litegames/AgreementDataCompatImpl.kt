/*
 * After the base initialization, moves any legacy signed-agreement record into the per-country
 * versioned record.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

@ApiDefine(uri = AgreementData::class)
@Singleton
open class AgreementDataCompatImpl : AgreementDataBase() {
    override fun initialize(context: Context, delegate: AgreementData.AgreementDelegate) {
        super.initialize(context, delegate)
        // Without a service country there is no key to save under, so the migration is skipped.
        val countryCode = delegate.getServiceCountry() ?: return

        // A non-null result means a legacy record existed; the cache is cleared before its version
        // is saved.
        val oldVersion = AgreementManager.migrateSignedRecord()
        if (oldVersion != null) {
            PhoneAgreementCompat.instance.info(
                "AgreementDataCompatImpl",
                "legacy signed record clear and transform into new record!"
            )
            AgreementManager.clearAgreementCache()
            AgreementManager.saveAgreementVersion(countryCode, oldVersion, delegate.getUserIdHash())
        }
    }

    companion object {

    }
}
