/*
 * Keeps each service country's agreement signing records as one JSON string in shared preferences,
 * and holds the parsed form in memory after the first successful load or save. Call init first:
 * without a delegate, signed versions come back as none, local agreement does nothing, and
 * login-dependent checks treat the user as logged out. Every change goes through modifyData, which
 * hands the mutable form of the current data to an action and then saves it. The query methods
 * compare signed versions, latest versions and sign timestamps against the delegate's login state
 * and current user hash.
 */
package com.huawei.appgallery.agreement.data.impl

import android.content.Context
import com.google.gson.Gson
import com.huawei.appgallery.agreement.data.AgreementDataLog
import com.huawei.appgallery.agreement.data.api.IAgreementData
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity
import com.huawei.appgallery.agreement.data.impl.sp.ConsentRecordSp
import com.tortetia.litegames.SharedPrefsHelper as SP
import com.huawei.appmarket.sdk.foundation.utils.device.TelphoneInformationManager
import com.huawei.appgallery.agreement.data.internalapi.bean.IAgreementItem
import com.huawei.appgallery.agreement.data.internalapi.bean.IAgreementStatusData
import com.huawei.appgallery.agreement.data.internalapi.bean.MutableAgreementStatusData
import com.huawei.appgallery.agreement.data.internalapi.bean.edit
import com.huawei.appgallery.agreement.data.internalapi.bean.get

object AgreementDataManager {

    private const val TAG = "AgreementDataManager"
    private const val SP_KEY_DATA = "SP_KEY_DATA"

    // 15 days in milliseconds
    private const val VALID_DATE = 15L * 24 * 60 * 60 * 1000
    internal val gson by lazy { Gson() }

    /**
     * Set only by init; it supplies the login state, user hash, signing entity and agreement types
     * that the checks below depend on.
     */
    var delegate: IAgreementData.Delegate? = null
        private set

    fun init(context: Context, delegate: IAgreementData.Delegate) {
        this.delegate = delegate
        SP.init(context)
        ConsentRecordSp.init(context)
    }

    /**
     * Builds one entry per agreement type from the delegate; a type with no stored item maps to
     * null. A stored signed version counts only when the user is a guest, not logged in, or has
     * the same user hash. Example: a logged-in user with hash A and an item stored under hash B
     * gives null for that type.
     */
    fun getSignedVersion(serviceCountry: String, isGuest: Boolean = false): AgreementVersion {
        val items = data[serviceCountry]
        val delegate = delegate ?: return AgreementVersion.none
        val userIdHash = delegate.userIdHash
        val hasLogin = delegate.hasLogin
        val entity = delegate.getSignEntity(serviceCountry)
        val fn: (IAgreementItem) -> Long? = { item ->
            if (isGuest || !hasLogin || userIdHash == item.userIdHash) {
                // Signing entities are compared by reference; a null entity on either side matches
                // anything.
                if (entity === null || item.signingEntity === null
                    || entity === item.signingEntity
                ) {
                    item.signedVersion
                } else {
                    null
                }
            } else null
        }
        val versions = delegate.agreementTypes.map {
            Pair(it, items?.get(it.id)?.let(fn))
        }.toMap()
        return AgreementVersion(versions)
    }

    /**
     * The action's changes reach the cache and storage only because saveData runs after it.
     */
    fun modifyData(action: (MutableAgreementStatusData) -> Unit) {
        val data = data.mutable
        action(data)
        saveData(data)
    }

    fun clearData() {
        modifyData { data -> data.clear() }
    }

    fun agreeLocalAgreement(
        serviceCountry: String,
        signingEntity: SigningEntity,
        version: AgreementVersion
    ) {
        // An empty version map writes nothing and skips the save.
        if (version.versions.isEmpty()) return

        val delegate = delegate ?: return
        val userIdHash = delegate.userIdHash
        // Language and time are read once, so every type written in this call gets the same
        // values.
        val language = TelphoneInformationManager.getTelephoneLanguage()
        val time = System.currentTimeMillis()
        modifyData { data ->
            data.edit(serviceCountry) { items ->
                version.versions.forEach { (t, v) ->
                    items.edit(t.id) { item ->
                        item.type = t
                        item.serviceCountry = serviceCountry
                        item.signingEntity = signingEntity
                        item.language = language
                        item.signedVersion = v
                        item.localSignTime = time
                        item.userIdHash = userIdHash
                        // Clearing the cloud time marks the new local signature as not yet
                        // reported, which is what needReport looks for.
                        item.cloudSignTime = null
                    }
                }
            }
        }
    }

    /**
     * Keeps type, country and signing entity but clears versions and the user hash, so
     * getSignedVersion returns null for these types; unlike agreeing, it needs no delegate.
     */
    fun rejectLocalAgreement(serviceCountry: String, version: AgreementVersion) {
        val agrTypeList = version.versions.keys.toList()
        modifyData { data ->
            data.edit(serviceCountry) { items ->
                agrTypeList.forEach { agrType ->
                    items.edit(agrType.id) { item ->
                        item.language = null
                        item.signedVersion = null
                        item.latestVersion = null
                        item.localSignTime = null
                        item.userIdHash = null
                        item.cloudSignTime = null
                    }
                }
            }
        }
    }

    /**
     * True only when the user is logged in and signed, no item's signed version is below a known
     * latest version, and at least one item lacks a cloud sign time. Example: signed 3 and latest
     * 4 gives false even with no cloud time.
     */
    fun needReport(serviceCountry: String): Boolean {
        if (delegate?.hasLogin == true && isSigned(serviceCountry)) {
            data[serviceCountry]?.forEach {
                if (it.value.latestVersion != null && it.value.signedVersion != null && it.value.signedVersion!! < it.value.latestVersion!!) {
                    return false
                }
            }
            data[serviceCountry]?.forEach {
                if (it.value.cloudSignTime == null) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * A missing version counts as 0, so latest 5 with no signed version needs an upgrade.
     * Associate-user items count only when the user is logged in.
     */
    fun needUpgrade(serviceCountry: String): Boolean {
        val fn: (IAgreementItem) -> Boolean = { item ->
            val latestVersion = item.latestVersion ?: 0L
            val signedVersion = item.signedVersion ?: 0L
            latestVersion > signedVersion
        }
        data[serviceCountry]?.forEach { entry ->
            if (entry.value.type?.type == AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL) {
                if (delegate?.hasLogin == true && fn(entry.value)) {
                    return true
                }
            } else if (fn(entry.value)) {
                return true
            }
        }
        return false
    }

    /**
     * A timestamp stays fresh while it plus VALID_DATE is still ahead of now. A country with no
     * stored items is never expired.
     */
    fun isCacheExpired(serviceCountry: String): Boolean {
        val fn: (Long) -> Boolean = { vt ->
            vt + VALID_DATE < System.currentTimeMillis()
        }
        // When logged in, a fresh cloud or local time keeps an item valid; otherwise only the
        // local time counts. One stale item makes the whole country expired. Example: a local time
        // 16 days old with no cloud time gives true.
        data[serviceCountry]?.forEach { entry ->
            if (delegate?.hasLogin == true) {
                if (entry.value.cloudSignTime != null && !fn(entry.value.cloudSignTime!!)) {
                    // still valid
                } else if (entry.value.localSignTime != null && !fn(entry.value.localSignTime!!)) {
                    // still valid
                } else {
                    return true
                }
            } else {
                if (entry.value.localSignTime != null && !fn(entry.value.localSignTime!!)) {
                    // still valid
                } else {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Ignores whether the stored user hash matches only when no one is logged in; the comparison
     * itself relies on AgreementVersion's >= operator.
     */
    fun isSigned(serviceCountry: String, version: AgreementVersion = AgreementVersion.any): Boolean {
        return getSignedVersion(serviceCountry) >= version
    }

    /**
     * Guest mode accepts stored versions whatever user hash they were signed under.
     */
    fun isSignedForGuest(serviceCountry: String, version: AgreementVersion = AgreementVersion.any): Boolean {
        return getSignedVersion(serviceCountry, true) >= version
    }

    /**
     * Requires a login and at least one stored item whose resolved kind is the associate user
     * protocol.
     */
    fun isSupportAssociateAgreement(serviceCountry: String): Boolean {
        if (delegate?.hasLogin == true) {
            return data[serviceCountry]?.filter {
                it.component2()?.type?.type == AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL
            }?.toMap()?.isNotEmpty() ?: false
        }
        return false
    }

    /**
     * Uses the delegate's current service country and returns null when there is no delegate or no
     * stored data for it. Only types the delegate lists and that have stored items appear, keyed
     * by type id.
     */
    fun getTimeAndLanguageMap(): Map<Int, Pair<Long?, String?>>? {
        val serviceCountry = delegate?.serviceCountry ?: return null
        data[serviceCountry] ?: return null
        val map = data[serviceCountry] ?: return null

        val result = HashMap<Int, Pair<Long?, String?>>()
        delegate?.agreementTypes?.forEach {
            if (map.containsKey(it.id)) {
                val item = map[it.id]
                result[it.id] = Pair(item?.cloudSignTime, item?.language)
            }
        }

        return result
    }

    /**
     * The cache is replaced before serializing, so a failed write still leaves the in-memory state
     * changed. Failures are logged, not thrown.
     */
    fun saveData(data: IAgreementStatusData) {
        try {
            cachedData = data.mutable
            val jsonString = gson.toJson(data)
            if (jsonString != null) {
                SP.putString(SP_KEY_DATA, jsonString)
            }
        } catch (ex: Exception) {
            AgreementDataLog.LOG.e(TAG, "saveData failed: $ex")
        }
    }

    /**
     * Null until a stored JSON string parses or saveData runs.
     */
    private var cachedData: IAgreementStatusData? = null

    /**
     * Reads are served from cachedData once loaded; missing or unparsable stored data is not
     * cached, so every read retries the store and returns MutableAgreementStatusData.createEmpty().
     */
    val data: IAgreementStatusData
        get() {
            var data = cachedData
            if (data !== null) return data
            data = SP.getString(SP_KEY_DATA)?.let { json ->
                return@let try {
                    gson.fromJson(json, MutableAgreementStatusData::class.java)
                } catch (ex: Exception) {
                    AgreementDataLog.LOG.e(TAG, "readData failed: $ex")
                    null
                }
            }?.also { data ->
                if (data !== null) {
                    // Each item's type and service country are re-derived from its map keys. A
                    // type whose id the delegate no longer lists, or a missing delegate, leaves
                    // the type null.
                    data.items?.forEach { entry ->
                        val types = delegate?.getAgreementTypes(entry.key)
                        entry.value.forEach { item ->
                            val type = types?.find { it.id == item.key }
                            item.value.type = type
                            item.value.serviceCountry = entry.key
                        }
                    }
                }
            }
            if (data !== null) {
                cachedData = data
                return data
            }
            AgreementDataLog.LOG.i(TAG, "no data found")
            return MutableAgreementStatusData.createEmpty()
        }
}
