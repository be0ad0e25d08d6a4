/*
 * Converts agreement-signing records kept in the older shared-preference format into
 * AgreementVersion values, and saves versions into the agreement data store. migrateSignedRecord
 * loads the user cache, then checks the legacy records in a fixed order: for a user without an id,
 * the tourist and OOBE flags; otherwise the encrypted user-and-country marker.
 * saveAgreementVersion writes one item per agreement type under the given service country. Both
 * reach the agreement data module through a delegate, and the module itself is loaded on first
 * use.
 */
package com.tortetia.litegames

import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.huawei.appgallery.agreement.data.internalapi.bean.editItem
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appmarket.support.storage.FlagSharedPref

object AgreementManager {

    /**
     * Loaded by AgreementDataLoader on first access; Kotlin's default lazy mode lets only one
     * thread run the loader.
     */
    private val agreementData: AgreementDataStore by lazy(AgreementDataLoader)

    /**
     * Counts as signed only when the OOBE flag is set and no agreement_version value is stored
     * (null or blank).
     */
    private fun isOobeLegacySigned(): Boolean {
        //For OOBE signed
        return if (SharedPrefsHelper.getBoolean(
                "agree_protocol_oobe",
                false
            )
        ) {
            val userHashCode = SharedPrefsHelper.getString("agreement_version", null)
            userHashCode.isNullOrBlank()
        } else false
    }

    /**
     * Joins the id and country as id|country, encrypts that, and compares the result
     * case-insensitively with the stored agree_online_protocol value; a null encryption result
     * never matches.
     */
    private fun isLoginLegacySigned(userIdHash: String, country: String): Boolean {
        val signedUserCountry =
            SharedPrefsHelper.getString("agree_online_protocol", "")
        val userCountry = Encryptor.encrypt(userIdHash + "|" + country)
        return (userCountry != null
                && userCountry.equals(signedUserCountry, ignoreCase = true))
    }

    /**
     * Requires the agree_protocol flag, an empty agreement_version, and a stored
     * account_service_zone equal to country ignoring case; every other case returns false.
     */
    private fun isAboveTenOneTouristSigned(country: String): Boolean {
        if (SharedPrefsHelper.getBoolean("agree_protocol", false)) {
            val oldVersion = SharedPrefsHelper.getString("agreement_version", null)
            if (oldVersion.isNullOrBlank()) {
                val signedCountry =
                    SharedPrefsHelper.getString("account_service_zone", "")
                return country.equals(signedCountry, ignoreCase = true)
            }
        }
        return false
    }

    /**
     * Unlike the check above, this ignores agreement_version: the stored zone must match country
     * ignoring case and agree_protocol must be set.
     */
    private fun isBelowTenOneTouristSigned(country: String): Boolean {
        val signedCountry = SharedPrefsHelper.getString("account_service_zone", "")
        return (country.equals(signedCountry, ignoreCase = true)
                && SharedPrefsHelper.getBoolean("agree_protocol", false))
    }

    fun clearAgreementCache() {
        SharedPrefsHelper.clear()
    }

    fun migrateSignedRecord(): AgreementVersion? {
        SessionNotifier.loadUserCache()
        //Agreement data not loaded
        (agreementData.delegate ?: return AgreementVersion.defaultVersion()).run {
            val userIdHash = UserSession.getInstance().userId
            val country = NullSafeUtils.toNonNull(serviceCountry)
            when {
                //Guest or new user
                userIdHash.isNullOrBlank() -> {
                    // The checks run in this order and the first that passes returns a signed
                    // version; the OOBE case instead copies the stored service zone into a flag
                    // key and then falls through to the final null.
                    if (isAboveTenOneTouristSigned(country)) {
                        PhoneAgreementCompat.getInstance().debug(
                            "CompatDataManager",
                            "Above 10.1, tourist legacy signed record transform into new record!"
                        )
                        return AgreementVersion.signedVersion()
                    } else if (isBelowTenOneTouristSigned(country)) {
                        PhoneAgreementCompat.getInstance().debug(
                            "CompatDataManager",
                            "Below 10.1, tourist legacy signed record transform into new record!"
                        )
                        return AgreementVersion.signedVersion()
                    } else if (isOobeLegacySigned()) {
                        PhoneAgreementCompat.getInstance().debug(
                            "CompatDataManager",
                            "OOBE legacy signed record transform into new record!"
                        )
                        FlagSharedPref.getInstance().apply {
                            putString(
                                "oobe_base_service_statement_signed_country",
                                SharedPrefsHelper.getString("account_service_zone", "")
                            )
                        }
                    }
                }

                // Logined user
                isLoginLegacySigned(userIdHash, country) -> {
                    PhoneAgreementCompat.getInstance().debug(
                        "CompatDataManager",
                        "logined legacy signed record transform into new record!"
                    )
                    // Each agreement from the delegate is paired with a version read from
                    // FlagSharedPref, defaulting to 1 when the key is missing, and associate
                    // agreements get null; e.g. one user protocol and one privacy entry with no
                    // stored codes both map to 1.
                    agreementList.map {
                        it to when (it.kind) {
                            AgreementType.AgreementKind.USER_PROTOCOL -> FlagSharedPref.getInstance()
                                .getLong("privacy_lastest_version_code", 1L)
                            AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL -> null
                            AgreementType.AgreementKind.APP_PRIVACY -> FlagSharedPref.getInstance()
                                .getLong("protocol_lastest_version_code", 1L)
                        }
                    }.toMap().also {
                        return AgreementVersion(it)
                    }
                }
            }
        }

        // Reached for a user id without a matching legacy marker, and after the OOBE branch.
        return null
    }

    fun saveAgreementVersion(
        serviceCountry: String,
        version: AgreementVersion,
        userHashCode: String?
    ) {
        // An empty version map returns before the data store is touched.
        if (version.versions.isEmpty()) return
        // May be null when the delegate is missing or serviceCountry is not the current country;
        // it is stored as it is.
        val signingEntity = agreementData.delegate?.getSigningEntity(serviceCountry)
                AgreementDataManager.edit { data ->
                    data.edit(serviceCountry) { items ->
                        for (entry in version.versions) {
                            // Each entry edits the item keyed by its agreement type's id under
                            // this service country.
                            items.editItem(entry.key.id) { item ->
                                item.type = entry.key
                                item.serviceCountry = serviceCountry
                                item.signingEntity = signingEntity
                                item.language = LocaleHelper.getLocaleTag()
                                item.signedVersion = entry.value
                                item.latestVersion
                                // The local sign time comes from the stored offline sign time,
                                // defaulting to 0, and the cloud sign time is cleared.
                                item.localSignTime = SharedPrefsHelper.getLong("user_sing_time_offline", 0L)
                                item.userIdHash = userHashCode
                                item.cloudSignTime = null
                            }
                        }
                    }
                }
    }

    /**
     * A function object that can be handed straight to lazy; it loads the AgreementData module as
     * an AgreementDataStore.
     */
    private object AgreementDataLoader : () -> AgreementDataStore {
        override fun invoke(): AgreementDataStore =
            ModuleLoader.loadModule("AgreementData", AgreementDataStore::class.java)
    }
}
