/*
 * Keeps per-country agreement signing records in memory and in shared preferences as JSON, and
 * answers whether the current account has signed, must re-sign, or holds stale signatures. Reads
 * go through getData, which returns the cached object, or else parses the stored JSON and
 * re-attaches each item's type and country, or else returns an empty object. Writes go through
 * edit, which hands a mutable object to the caller and then passes it to saveData. saveData
 * replaces the cache, persists the JSON and, when a service country is known, pushes the
 * recomputed signed versions into versionStream. init must run first so the delegate and storage
 * helpers are set; without a delegate getAgreementVersion returns an empty result and sign does
 * nothing.
 */
package com.tortetia.litegames

import android.content.Context
import com.google.gson.Gson
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity
import com.huawei.appgallery.agreement.data.internalapi.bean.AgreementItem
import com.huawei.appgallery.agreement.data.internalapi.bean.AgreementStatusData
import com.huawei.appgallery.agreement.data.internalapi.bean.MutableAgreementStatusData
import com.huawei.appgallery.agreement.data.internalapi.bean.editItem
import com.huawei.appgallery.agreement.data.internalapi.bean.getItemsByCountry
import com.huawei.hmf.taskstream.TaskStreamSource

/**
 * 服务协议状态数据管理器。
 * 负责服务协议状态的持久化读写，以及内存缓存的同步更新。
 * 写操作通过 [edit] 方法获取可变副本并在修改后持久化。
 */
object AgreementDataManager {

    private const val TAG = "AgreementDataManager"

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Set only by init and null until then; most queries read the user's login state, hash,
     * country and agreement list through it.
     */
    private var userAccount: AgreementData.AgreementDelegate? = null

    /**
     * Set by saveData and by the first successful stored read; clear() replaces it with emptied
     * data rather than null.
     */
    private var cachedData: AgreementStatusData? = null

    /**
     * Receives a new AgreementVersion after each save when a service country is known; this object
     * only pushes to it.
     */
    private val versionStream = TaskStreamSource<AgreementVersion>()

    val account: AgreementData.AgreementDelegate?
        get() = userAccount

    /**
     * 初始化数据管理器。
     *
     * @param context 应用上下文
     * @param delegate 用户账户代理，提供服务国家、签署实体等用户状态查询能力
     */
    fun init(context: Context, delegate: AgreementData.AgreementDelegate) {
        this.userAccount = delegate
        // Both helpers must be initialised before getData or saveData touch SharedPrefsHelper.
        SharedPrefsHelper.init(context)
        ProtocolHelper.init(context)
    }

    /**
     * 获取用户已签署的协议版本集合。
     * 遍历所有协议类型，查找用户在指定国家下的签署记录。
     * 非在线查询且用户已登录时若用户不一致，或签署实体不一致，则视为未签署。
     *
     * @param serviceCountry 服务国家代码
     * @param isOnline 为 true 时不校验用户标识哈希
     * @return 已签署的协议版本集合
     */
    fun getAgreementVersion(serviceCountry: String, isOnline: Boolean = false): AgreementVersion {
        val countryItems = getData().getItemsByCountry(serviceCountry)
        val account = this.userAccount ?: return AgreementVersion.empty()
        val userHash = account.getUserIdHash()
        val accountReady = account.isAgreementReady()
        val entity = account.getSigningEntity(serviceCountry)

        // The result has one entry per type in the delegate's list, with null when there is no
        // record or the record is rejected; stored ids missing from that list are ignored.
        val versionEntries = account.getAgreementList().map { type ->
            val agreementItem = countryItems?.get(type.id)
            val version = if (agreementItem != null) {
                findSignedVersion(
                    isOnline = isOnline,
                    accountReady = accountReady,
                    userHash = userHash,
                    signingEntity = entity,
                    agreementItem = agreementItem
                )
            } else {
                null
            }
            type to version
        }.toMap()

        return AgreementVersion(versionEntries)
    }

    /**
     * 获取当前服务国家下协议的云端签署时间与语言信息。
     *
     * @return 协议ID -> Pair(云端签署时间, 语言) 的映射表；无服务国家或无数据时返回 null
     */
    fun getSignTimeLanguageMap(): Map<Int, Pair<Long?, String?>>? {
        // Null when there is no delegate, no service country, or no records for that country.
        val myCountry = userAccount?.getServiceCountry() ?: return null
        val countryItems = getData().getItemsByCountry(myCountry) ?: return null

        val result = HashMap<Int, Pair<Long?, String?>>()
        // Only ids present both in the delegate list and in the stored items are added, so the
        // result can be an empty map rather than null.
        userAccount?.getAgreementList()?.forEach { type ->
            if (countryItems.containsKey(type.id)) {
                result[type.id] = Pair(countryItems[type.id]?.cloudSignTime, countryItems[type.id]?.language)
            }
        }
        return result
    }

    /**
     * 查找指定协议类型的签署版本。
     *
     * @param isOnline 为 true 时不校验用户标识哈希
     * @param accountReady 用户账户是否已登录
     * @param userHash 当前用户标识哈希
     * @param signingEntity 当前签署实体
     * @param agreementItem 条目
     * @return 已签署版本值，如果未签署则返回 null
     */
    private fun findSignedVersion(
        isOnline: Boolean,
        accountReady: Boolean,
        userHash: String?,
        signingEntity: SigningEntity?,
        agreementItem: AgreementItem
    ): Long? {
        // Example: offline, logged in, current hash "a" and stored hash "b" gives null; when
        // isOnline is true or the account is not ready, hashes are not compared.
        if (!isOnline && accountReady && userHash != agreementItem.userIdHash) return null
        // A mismatch rejects only when both entities are known; a null on either side lets the
        // stored version through.
        if (signingEntity != null && agreementItem.signingEntity != null && signingEntity != agreementItem.signingEntity) return null
        return agreementItem.signedVersion
    }

    /**
     * 判断版本是否有新版本未签署。
     *
     * 用户未登录时只比较版本；已登录或无账户代理时还要求需要签署。
     *
     * @param agreement 目标条目
     * @return 如果存在需签署的新版本返回 true
     */
    private fun hasNewVersion(agreement: AgreementItem): Boolean {
        // With no delegate, ready defaults to true, so needSign is then required as well.
        val ready = userAccount?.isAgreementReady() ?: true
        val needSign = agreement.needSign ?: false
        // Missing versions count as 0, so an item without latestVersion never counts as new.
        val latestVersion = agreement.latestVersion ?: 0L
        val signedVersion = agreement.signedVersion ?: 0L
        // Example: latest 3, signed 2, needSign null gives true when not ready, but false when
        // ready because needSign defaults to false.
        if (!ready) {
            if (latestVersion > signedVersion) {
                return true
            }
        } else {
            if (latestVersion > signedVersion && needSign) {
                return true
            }
        }
        return false
    }

    /**
     * 判断时间戳是否已过期。
     *
     * 有效期为 15 天。
     *
     * @param timestamp 时间戳（毫秒）
     * @return 如果已过期返回 true
     */
    private fun isExpired(timestamp: Long): Boolean {
        // 15 days is 1,296,000,000 ms; a timestamp exactly 15 days old is not yet expired because
        // the test is strict.
        val fifteenDays = 15 * 24 * 60 * 60 * 1000L
        return timestamp + fifteenDays < System.currentTimeMillis()
    }

    /**
     * 从本地存储读取服务协议状态数据。
     */
    private fun readStoredData(): AgreementStatusData? {
        val jsonStr = SharedPrefsHelper.getString("SP_KEY_DATA")
        var result: MutableAgreementStatusData? = null
        try {
            // A missing key leaves result null; a parse failure is logged and also leaves null.
            result = jsonStr?.let { gson.fromJson(it, MutableAgreementStatusData::class.java)}
        } catch (ex: Exception) {
            LogCenter.logger.get().e(TAG, "readData failed: $ex")
        }
        // The stored JSON is not trusted for type and country: type is looked up by id in the
        // delegate's list for that country and country comes from the map key. With no delegate or
        // no matching id, type stays null, which later queries treat as a non-associate item.
        result?.items?.forEach { (countryCode, items) ->
            val account = this.userAccount
            val countryTypes = account?.getAgreementListByCountry(countryCode)
            items.forEach { (id, item) ->
                item.type = countryTypes?.find { it.id == id }
                item.serviceCountry = countryCode
            }
        }

        return result
    }

    /**
     * 保存服务协议状态数据到本地存储。
     *
     * 调用序列化写入，并在内存缓存中同步更新。
     */
    fun saveData(data: AgreementStatusData) {
        try {
            // The cache is assigned before serialising, so memory reflects the new data even if
            // toJson or the preference write fails.
            cachedData = data.getMutable()
            val json = gson.toJson(data)
            if (json != null) {
                SharedPrefsHelper.putString("SP_KEY_DATA", json)
            }
        } catch (ex: Exception) {
            LogCenter.logger.get().e(TAG, "saveData failed: $ex")
        }

        // The stream is still notified when persisting failed; it is skipped only when no service
        // country is available.
        val myCountry = userAccount?.getServiceCountry()
        if (myCountry == null) {
            return
        }
        versionStream.onNext(getAgreementVersion(myCountry))
    }

    /**
     * 编辑方法。
     *
     * 获取可变副本后交给执行块修改，写入完成后自动持久化。
     */
    fun edit(action: (MutableAgreementStatusData) -> Unit) {
        // The action works on the object from getMutable, and the result is saved even if the
        // action changed nothing; if the action throws, nothing is saved.
        val data = getData().getMutable()
        action(data)
        saveData(data)
    }

    /**
     * 获取当前服务协议状态数据。
     *
     * 数据获取顺序：先从内存缓存获取 -> 缓存未命中则读取本地存储 -> 均未命中返回空数据。
     */
    fun getData(): AgreementStatusData {
        if (cachedData != null) return cachedData!!
        val storedData = readStoredData()
        if (storedData != null) {
            cachedData = storedData
            return storedData
        }
        LogCenter.logger.get().i(TAG, "no data found")
        // The empty result is not cached, so each call re-reads storage until something is saved.
        return MutableAgreementStatusData.empty()
    }

    /**
     * 清空所有协议状态数据。
     */
    fun clear() {
        // Going through edit keeps the cache, storage and version stream consistent with the
        // emptied data.
        edit { it.clear() }
    }

    /**
     * 签署指定协议版本。
     *
     * @param serviceCountry 服务国家代码
     * @param signingEntity 签署实体
     * @param version 要签署的协议版本集合
     */
    fun sign(
        serviceCountry: String,
        signingEntity: SigningEntity,
        version: AgreementVersion,
    ) {
        // An empty request is logged and nothing is saved or emitted.
        if (version.versions.isEmpty()) {
            LogCenter.logger.get().w(TAG, "version is empty")
            return
        }
        val account = this.userAccount ?: return
        val userHash = account.getUserIdHash()
        val localeTag = LocaleHelper.getLocaleTag()
        // One timestamp is shared by every item signed in this call.
        val now = System.currentTimeMillis()

        // Each type in the request gets its item under the given country edited by id, with the
        // signer's hash, locale and entity recorded.
        edit { data ->
            data.edit(serviceCountry) { itemEntries ->
                version.versions.forEach { (type, version) ->
                    itemEntries.editItem(type.id) { item ->
                        item.type = type
                        item.serviceCountry = serviceCountry
                        item.signingEntity = signingEntity
                        item.language = localeTag
                        item.signedVersion = version
                        // 最新版本保持不变
                        item.latestVersion
                        item.localSignTime = now
                        item.userIdHash = userHash
                        // A null cloud time marks the signing as local only; needsAgreementPrompt
                        // returns true for such an item once its earlier checks pass.
                        item.cloudSignTime = null
                    }
                }
            }
        }
    }

    /**
     * 判断是否存在没有有效签署时间的条目。
     *
     * 如果用户已登录，条目的云端签署时间和本地签署时间都不存在或已过期时视为无效；
     * 未登录时仅检查本地签署时间。
     *
     * @param serviceCountry 服务国家代码
     * @return 如果存在无有效签署时间的条目返回 true
     */
    fun hasValidSign(serviceCountry: String): Boolean {
        // Returns true as soon as one item has no unexpired timestamp in the checked fields, and
        // false when every item passes or the country has no items. Example: logged in, cloud time
        // null, local time 20 days old gives true.
        val countryItems = getData().getItemsByCountry(serviceCountry)
        countryItems?.forEach { (_, item) ->
            if (userAccount?.isAgreementReady() == true) {
                // return@forEach moves on to the next item, so only an item failing every check
                // reaches return true.
                item.cloudSignTime?.let { if (!isExpired(it)) return@forEach }
                item.localSignTime?.let { if (!isExpired(it)) return@forEach }
            } else {
                item.localSignTime?.let { if (!isExpired(it)) return@forEach }
            }
            return true
        }
        return false
    }

    /**
     * 判断已签署版本是否达到或超过指定目标版本。
     *
     * @param serviceCountry 服务国家代码
     * @param version 目标版本集合
     * @return 如果已签署版本 >= 目标版本返回 true
     */
    fun isSignedAtLeast(
        serviceCountry: String,
        version: AgreementVersion
    ): Boolean {
        val signedVersion = getAgreementVersion(serviceCountry)
        // The comparison is AgreementVersion's own compareTo; zero or more counts as reached.
        return signedVersion.compareTo(version) >= 0
    }

    /**
     * 判断在线签署版本是否达到或超过指定目标版本。
     *
     * 与 [isSignedAtLeast] 的区别在于，此方法不校验用户标识哈希。
     *
     * @param serviceCountry 服务国家代码
     * @param version 目标版本集合
     * @return 如果签署版本 >= 目标版本返回 true
     */
    fun isOnlineSignedAtLeast(
        serviceCountry: String,
        version: AgreementVersion
    ): Boolean {
        val onlineSignedVersion = getAgreementVersion(serviceCountry, true)
        return onlineSignedVersion.compareTo(version) >= 0
    }

    /**
     * 判断是否存在关联用户协议。
     *
     * 仅在用户已登录时检查。
     *
     * @param serviceCountry 服务国家代码
     * @return 如果存在关联用户协议条目返回 true
     */
    fun hasAssociateUserProtocol(serviceCountry: String): Boolean {
        if (userAccount?.isAgreementReady() != true) return false
        val countryItems = getData().getItemsByCountry(serviceCountry)
        // Only items whose type was resolved can match, so an item with a null type is never
        // counted.
        val result = countryItems?.filter { (_, item) ->
            item.type?.type == AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL
        }
        return !result.isNullOrEmpty()
    }

    /**
     * 判断当前用户是否需要在线签署协议。
     *
     * 如果用户未登录、本地未签署或版本过低则返回 false。
     *
     * @param serviceCountry 服务国家代码
     * @return 如果存在未在线签署的条目返回 true
     */
    fun needsAgreementPrompt(serviceCountry: String): Boolean {
        // The checks run in a fixed order and the first one that decides returns; a lower signed
        // version on any item returns false even if other items lack a cloud time.
        if (userAccount?.isAgreementReady() != true) {
            LogCenter.logger.get().i(TAG, "user is not login")
            return false
        }
        if (!isSignedAtLeast(serviceCountry, AgreementVersion.minimum())) {
            LogCenter.logger.get().i(TAG, "local cache is not sign")
            return false
        }
        val countryItems = getData().getItemsByCountry(serviceCountry)
        if (countryItems != null) {
            countryItems.forEach { (_, item) ->
                val latest = item.latestVersion
                val signed = item.signedVersion
                // Items with a null latest or signed version skip this check.
                if (latest != null && signed != null && signed < latest) {
                    LogCenter.logger.get().i(TAG, "signed version is lower")
                    return false
                }
            }
        }
        val countryItemsForOnline = getData().getItemsByCountry(serviceCountry)
        if (countryItemsForOnline != null) {
            countryItemsForOnline.forEach { (_, item) ->
                if (item.cloudSignTime == null) {
                    LogCenter.logger.get().i(TAG, "local cache is not online sign")
                    return true
                }
            }
        }
        LogCenter.logger.get().i(TAG, "default not online sign")
        return false
    }

    /**
     * 判断是否有待更新的协议。
     *
     * 检查每个协议条目是否存在需要签署的新版本。
     * 关联用户协议仅在用户已登录时检查。
     *
     * @param serviceCountry 服务国家代码
     * @return 如果存在待更新的协议返回 true
     */
    fun hasPendingUpdate(serviceCountry: String): Boolean {
        val countryItems = getData().getItemsByCountry(serviceCountry)
        countryItems?.forEach { (_, agreementInternal) ->
            when (agreementInternal.type?.type) {
                // Associate-user items count only when logged in, and since hasNewVersion then
                // requires needSign, they also need needSign true. Example: latest 2, signed 1,
                // needSign false gives false.
                AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL -> {
                    if(userAccount?.isAgreementReady() == true && hasNewVersion(agreementInternal)) {
                        return true
                    }
                }
                else -> {
                    if (hasNewVersion(agreementInternal)) return true
                }
            }
        }

        return false
    }

    /**
     * 移除指定的协议版本签署记录。
     *
     * @param serviceCountry 服务国家代码
     * @param version 要移除的协议版本集合
     */
    fun removeVersion(
        serviceCountry: String,
        version: AgreementVersion
    ) {
        // Only the types are used; the version numbers in the request are ignored.
        val typesToRemove = version.versions.map { it.key }

        edit { data ->
            data.edit(serviceCountry) { itemEntries ->
                typesToRemove.forEach { type ->
                    itemEntries.editItem(type.id) { item ->
                        // 类型、服务国家和签署实体保持不变
                        item.type
                        item.serviceCountry
                        item.signingEntity
                        // The item stays in the map with its signing fields nulled, so
                        // findSignedVersion returns null for it and hasNewVersion sees both
                        // versions as 0.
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
}
