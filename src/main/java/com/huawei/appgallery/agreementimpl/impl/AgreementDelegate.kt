/*
 * Adapts an AgreementHelper to both the agreement data and agreement cloud delegate interfaces.
 * Most members forward to the helper; the signing entity lookup turns the helper's numeric code
 * into a SigningEntity. The main work is building a country's agreement types: user protocol and
 * privacy ids from the helper, each paired with a branch id. For Aspiegel countries inside the app
 * market or game center package, associate user protocol entries are appended as well. Both lists
 * are memoized per country in two plain maps owned by the instance, with no synchronization.
 */
package com.huawei.appgallery.agreementimpl.impl

import com.huawei.appgallery.agreement.api.AgreementHelper
import com.huawei.appgallery.agreement.cloud.api.IAgreementCloud
import com.huawei.appgallery.agreement.data.api.IAgreementData
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity
import com.huawei.appgallery.agreementimpl.api.utils.BranchIdUtil
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appmarket.framework.util.BrandPackageUtils
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.secure.android.common.encrypt.hash.SHA

class AgreementDelegate(private val helper: AgreementHelper) : IAgreementData.Delegate,
    IAgreementCloud.Delegate {

    /**
     * Per-country user protocol and privacy types. Filled only when the country resolves to a
     * known signing entity, so other countries are rebuilt from the helper on every call.
     */
    private val agreementTypesCache = LinkedHashMap<String, List<AgreementType>>()

    /**
     * Per-country associate user protocol types. Stored once built, even when the helper returned
     * no ids.
     */
    private val associateAgreementTypesCache = LinkedHashMap<String, List<AgreementType>>()

    override val greyKeywords: List<String>? = null

    override fun error(errorCode: String?, desc: String?) {
        helper.error(errorCode, desc)
    }

    override val serviceCountry: String?
        get() = helper.serviceCountry

    /**
     * Only the helper's own service country can resolve to an entity. A different country, or a
     * code outside 1 to 3, yields null; for example code 2 with a matching country gives
     * SECOND_CENTER, and any other country gives null.
     */
    override fun getSignEntity(serviceCountry: String): SigningEntity? {
        var signEntity: SigningEntity? = null
        if (serviceCountry == this.serviceCountry) {
            // helper 的签约主体编码：1 中国，2 第二中心，3 Aspiegel
            signEntity = when (helper.signingEntity) {
                1 -> SigningEntity.CHINA
                2 -> SigningEntity.SECOND_CENTER
                3 -> SigningEntity.ASPIEGEL
                else -> null
            }
        }
        return signEntity
    }

    override val userIdHash: String?
        get() {
            // A missing or blank user id gives null rather than a hash; otherwise the SHA-256 of
            // the id from the secure library is returned.
            val userId = UserSession.getInstance().userId
            if (userId == null || userId.isBlank()) {
                return null
            }
            return SHA.sha256Encrypt(UserSession.getInstance().userId)
        }

    override fun time(name: String?, startTime: Long) {
        helper.time(name, startTime)
    }

    /**
     * Returns a new list on each call in a fixed order: user protocols, then privacy entries, then
     * any associate entries. Callers can change it without touching the caches.
     */
    override fun getAgreementTypes(serviceCountry: String): List<AgreementType> {
        val context = ApplicationWrapper.getInstance().context
        val agreementTypeList = ArrayList<AgreementType>()
        val agreementTypes = agreementTypesCache[serviceCountry]
        if (agreementTypes != null) {
            // Copying the cached list keeps the associate entries added below out of the cache.
            agreementTypeList.addAll(agreementTypes)
        } else {
            val agreementTypeCache = ArrayList<AgreementType>()
            // 获取UP的id的list
            val uPList = helper.getAgreementIdList(context)
            for (userAgreementId in uPList) {
                val userProtocolBranchId = BranchIdUtil.getUserProtocolBranchId(context)
                val agreementType = AgreementType(
                    userAgreementId, userProtocolBranchId,
                    AgreementType.AgreementKind.USER_PROTOCOL
                )
                agreementTypeCache.add(agreementType)
            }
            // 获取PP的id的list
            val pPList = helper.getPrivacyIdList(context)
            for (id in pPList) {
                val agreementBranchId = BranchIdUtil.getAppPrivacyBranchId(context)
                val agreementType
                        = AgreementType(id, agreementBranchId, AgreementType.AgreementKind.APP_PRIVACY)
                agreementTypeCache.add(agreementType)
            }
            // Whether to cache depends on this lookup, so it succeeds only for the helper's own
            // service country.
            val signEntity = getSignEntity(serviceCountry)
            if (signEntity != null) {
                // 签约主体未知时不缓存这个列表
                agreementTypesCache[serviceCountry] = agreementTypeCache
            }
            agreementTypeList.addAll(agreementTypeCache)
        }

        // Checked on every call, whether or not the base list came from the cache.
        if (getSignEntity(serviceCountry) == SigningEntity.ASPIEGEL) {
            // 应用市场和游戏中心有关联化协议
            val packageName = context.packageName
            // The app market package is compared literally, while the game center name is resolved
            // per brand.
            if (packageName == "com.huawei.appmarket"
                || packageName == BrandPackageUtils.getPkgByBrand("com.huawei.gamebox")
            ) {
                val associateAgreementType = associateAgreementTypesCache[serviceCountry]
                if (associateAgreementType != null) {
                    agreementTypeList.addAll(associateAgreementType)
                } else {
                    val associateAgreementTypeCache = ArrayList<AgreementType>()
                    // 获取关联协议的id的list
                    val associateAgreementIdList
                            = helper.getAssociateAgreementIdList(context)
                    for (id in associateAgreementIdList) {
                        // Associate entries reuse the user protocol branch id, not the privacy
                        // one.
                        val agreementBranchId = BranchIdUtil.getUserProtocolBranchId(context)
                        val agreementType = AgreementType(
                            id, agreementBranchId,
                            AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL
                        )
                        associateAgreementTypeCache.add(agreementType)
                    }
                    associateAgreementTypesCache[serviceCountry] = associateAgreementTypeCache
                    agreementTypeList.addAll(associateAgreementTypeCache)
                }
            }
        }

        return agreementTypeList
    }
}
