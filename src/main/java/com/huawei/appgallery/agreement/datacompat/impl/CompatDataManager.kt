/*
 * Detects an agreement signature left in legacy preferences and turns it into records in the
 * current agreement store. getLegacySignedVersion reads the legacy flags for either a logged-in
 * user or a tourist and returns the versions to carry over, or null. transformLegacyVersions then
 * writes one item per agreement type through AgreementDataManager. clearLegacyData clears the
 * legacy store. The delegate, with its service country, agreement types and sign entity, comes
 * from the internal agreement data service and is created lazily on first use.
 */
package com.huawei.appgallery.agreement.datacompat.impl

import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity
import com.huawei.appgallery.agreement.data.impl.AgreementDataManager
import com.tortetia.litegames.SharedPrefsHelper as SP
import com.huawei.appmarket.sdk.foundation.utils.device.TelphoneInformationManager
import com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData
import com.huawei.appgallery.agreement.data.internalapi.bean.edit
import com.huawei.appgallery.agreement.data.internalapi.bean.editItem
import com.huawei.appgallery.agreement.datacompat.AgreementDataCompatLog
import com.huawei.appgallery.agreement.data.impl.util.HmfUtils
import com.huawei.appgallery.basement.utils.NonNullUtils
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.tortetia.litegames.PropertyUtil
import com.huawei.appmarket.sdk.foundation.utils.StringUtils
import com.tortetia.litegames.UserSessionCacheUtil
import com.huawei.appmarket.support.storage.FlagSharedPref
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil

object CompatDataManager {
    private const val TAG = "CompatDataManager"
    /**
     * Looked up once, on first access, through HmfUtils under the "AgreementData" module name.
     */
    private val internalDataApi: IInternalAgreementData by lazy {
        return@lazy HmfUtils.create("AgreementData", IInternalAgreementData::class.java)
    }

    // values stored under "agreement_site_id"
    private const val SIGNING_ENTITY_UNKNOWN      =  0
    private const val SIGNING_ENTITY_CHINA        =  1
    private const val SIGNING_ENTITY_SECOND_CENTER=  2
    private const val SIGNING_ENTITY_ASPIEGEL     =  3

    private fun checkSigningEntity(serviceCountry: String): Boolean {
        val newEntity = internalDataApi.delegate?.getSignEntity(serviceCountry)
        val oldEntity = convertSigningEntity(SP.getInt("agreement_site_id", SIGNING_ENTITY_UNKNOWN))
        return if (newEntity != null) {
            newEntity == oldEntity
        } else {
            true
        }
    }

    /**
     * Maps the stored legacy site id to a SigningEntity; 0 or any value not listed gives null.
     */
    private fun convertSigningEntity(oldSigningEntity: Int): SigningEntity? {
        return when(oldSigningEntity) {
            SIGNING_ENTITY_CHINA -> SigningEntity.CHINA
            SIGNING_ENTITY_SECOND_CENTER -> SigningEntity.SECOND_CENTER
            SIGNING_ENTITY_ASPIEGEL -> SigningEntity.ASPIEGEL
            else -> null
        }
    }

    private fun isChinaRegion(): Boolean {
        val localeStr = PropertyUtil.getSystemProperty("ro.product.locale")
        if (!StringUtils.isBlank(localeStr)) {
            if (localeStr.contains("CN")) {
                return true
            }
        }

        val regionStr = PropertyUtil.getSystemProperty("ro.product.locale.region")
        if (!StringUtils.isBlank(regionStr)) {
            if (regionStr.contains("CN")) {
                return true
            }
        }
        return false
    }

    /**
     * A legacy sign-in from the first setup flow counts only when no agreement_version was stored
     * alongside it.
     */
    private fun isLegacySignedForOOBE(): Boolean {
        // "agree_protocol_oobe" && sp("agreement_version") is null or blank
        if (SP.getBoolean("agree_protocol_oobe", false)) {
            val oobeServerCountry = SP.getString("agreement_version", null)
            return oobeServerCountry.isNullOrBlank()
        }
        return false
    }

    /**
     * The legacy value is a SHA-256 hex of "userId|country"; for example, user "42" in "CN" hashes
     * "42|CN". The hex is compared ignoring case. A null hash never matches.
     */
    private fun isLegacySignedForUser(serviceCountry: String, userId: String?): Boolean {
        val agreeProtocolAndCountry = SP.getString("agree_online_protocol", "")
        val hash = EncryptUtil.sha256("$userId|$serviceCountry")
        return hash != null && hash.equals(agreeProtocolAndCountry, ignoreCase = true)
    }

    /**
     * Tourist record from the newer legacy format: the protocol flag is set, agreement_version is
     * blank, and the stored zone equals the current country, ignoring case.
     */
    private fun isSignedLocalAboveVer10(serviceCountry: String): Boolean {
        // "agree_protocol" && sp("agreement_version") is null or blank && sp("account_service_zone") == serviceCountry
        if (SP.getBoolean("agree_protocol", false)) {
            val localServerCountry = SP.getString("agreement_version", null)
            if (localServerCountry.isNullOrBlank()) {
                return serviceCountry.equals(SP.getString("account_service_zone", ""), ignoreCase = true)
            }
        }
        return false
    }

    /**
     * Older tourist format: only the zone and the protocol flag are checked. This also matches the
     * newer case whatever agreement_version holds.
     */
    private fun isSignedLocalBelowVer10(serviceCountry: String): Boolean {
        // "account_service_zone" == serviceCountry && "agree_protocol" == true
        return serviceCountry.equals(SP.getString("account_service_zone", ""), ignoreCase = true)
                && SP.getBoolean("agree_protocol", false)
    }

    /**
     * Logged-in users are checked by hash only. Tourists are checked by the newer rule, then the
     * older rule, then the setup-flow rule. Any mismatch ends in null.
     */
    fun getLegacySignedVersion(): AgreementVersion? {
        UserSessionCacheUtil.loadUserCache()
        // Without a delegate this returns none, not null, so the caller still clears the legacy
        // data.
        val delegate = internalDataApi.delegate ?: return AgreementVersion.none
        val userInfo = UserSession.getInstance()
        val userId = userInfo.userId
        // A null service country is turned into a non-null value before the hash and zone
        // comparisons.
        val country = NonNullUtils.toNonNull(delegate.serviceCountry)
        if (userId?.isNotBlank() == true) {
            if (isLegacySignedForUser(country, userId)) {
                AgreementDataCompatLog.LOG.d(TAG, "logined legacy signed record transform into new record!")
                // Builds one entry per delegate agreement type. With two types, USER_PROTOCOL and
                // APP_PRIVACY, and no stored codes, both map to 1L.
                val apiVersionParams = delegate.agreementTypes.map { type ->
                    return@map type to when(type.type) {
                        AgreementType.AgreementKind.USER_PROTOCOL -> FlagSharedPref.getInstance().getLong("privacy_lastest_version_code", 1L)
                        // The associated protocol has no legacy version code, so it is carried as
                        // null.
                        AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL -> null
                        AgreementType.AgreementKind.APP_PRIVACY -> FlagSharedPref.getInstance().getLong("protocol_lastest_version_code", 1L)
                    }
                }.toMap()
                return AgreementVersion(apiVersionParams)
            }
        } else {
            if (isSignedLocalAboveVer10(country)) {
                AgreementDataCompatLog.LOG.d(TAG, "Above 10.1, tourist legacy signed record transform into new record!")
                // A tourist has no stored version codes, so any version is taken as signed.
                return AgreementVersion.any
            }
            if (isSignedLocalBelowVer10(country)) {
                AgreementDataCompatLog.LOG.d(TAG, "Below 10.1, tourist legacy signed record transform into new record!")
                return AgreementVersion.any
            }
            // The OOBE case only records the zone in FlagSharedPref; it still returns null.
            if (isLegacySignedForOOBE()) {
                AgreementDataCompatLog.LOG.d(TAG, "OOBE legacy signed record transform into new record!")
                // Stores the legacy zone for later use, then falls through to return null, so no
                // record is written for this case.
                FlagSharedPref.getInstance().putString("oobe_base_service_statement_signed_country", SP.getString("account_service_zone", ""))
            }
        }
        return null
    }

    /**
     * Writes one item per entry in version, keyed by the type's id under serviceCountry, replacing
     * what that item held for these fields.
     */
    fun transformLegacyVersions(serviceCountry: String, version: AgreementVersion, userIdentifier: String?) {
        // An empty version map leaves the store untouched.
        if (version.versions.isEmpty()) {
            return
        }
        // Can be null when the delegate is missing; the items then carry a null signing entity.
        val entity = internalDataApi.delegate?.getSignEntity(serviceCountry)
        AgreementDataManager.modifyData { data ->
            data.edit(serviceCountry) { items ->
                version.versions.forEach { (type, version) ->
                    items.editItem(type.id) {
                        this.type = type
                        this.serviceCountry = serviceCountry
                        this.signingEntity = entity
                        this.language = TelphoneInformationManager.getTelephoneLanguage()
                        this.signedVersion = version
                        this.latestVersion
                        // Only a local sign time is known from legacy data, with 0 when none was
                        // stored.
                        this.localSignTime = SP.getLong("user_sing_time_offline", 0L)
                        this.userIdHash = userIdentifier
                        // Legacy records were never confirmed by the cloud, so the cloud sign time
                        // is left empty.
                        this.cloudSignTime = null
                    }
                }
            }
        }
    }

    /**
     * Delegates to SP.clear(); in init it runs before transformLegacyVersions.
     */
    fun clearLegacyData() {
        SP.clear()
    }
}
