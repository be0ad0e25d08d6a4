/*
 * Supplies agreement data to both the AgreementData and AgreementCloud delegate interfaces,
 * reading the current user, country, signing type and stored ID lists from the AgreementBase
 * helper. getSigningEntity gates the rest: it yields an entity only for the helper's current
 * country, and getAgreementListByCountry uses that result to decide whether a built list may be
 * cached and whether associate agreements are appended. Both per-country caches fill on the first
 * list request and are not cleared here; the setters write straight through to the helper.
 */
package com.tortetia.litegames

import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appmarket.framework.util.BrandPackageUtils
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper

class AgreementDataSource(private val helper: AgreementBase) : AgreementData.AgreementDelegate,
    AgreementCloud.AgreementDelegate {

    override var agreementKeys: List<String>? = null

    /**
     * Null when the session has no user id (null or blank); otherwise the id is passed through
     * HashUtils.hash.
     */
    override val userIdHash: String?
        get() =
            UserSession.getInstance().userId.takeUnless { it.isNullOrBlank() }
                ?.let { HashUtils.hash(it) }

    override val serviceCountry: String?
        get() = helper.country

    /**
     * Per-country lists of user-protocol and privacy entries; the associate cache below is filled
     * only in the ASPIEGEL branch.
     */
    private val protocolCache = LinkedHashMap<String, MutableList<AgreementType>>()
    private val associateCache = LinkedHashMap<String, MutableList<AgreementType>>()

    /**
     * Returns null for any country other than the helper's current one and for a signing type
     * outside 1..3; e.g. the current country with type 2 gives SECOND_CENTER.
     */
    override fun getSigningEntity(serviceCountry: String): SigningEntity? {
        return if (serviceCountry == this.serviceCountry)
            when (helper.signingType) {
                1 -> SigningEntity.CHINA
                2 -> SigningEntity.SECOND_CENTER
                3 -> SigningEntity.ASPIEGEL
                else -> null
            }
        else null
    }

    override fun setAgreementString(key: String?, v: String?) {
        helper.setString(key, v)
    }

    override fun setAgreementLong(key: String?, v: Long) {
        helper.setLong(key, v)
    }

    override fun getAgreementListByCountry(serviceCountry: String): List<AgreementType> {
        val context = ApplicationWrapper.c().a()
        val agreements = ArrayList<AgreementType>()

        var currentProtocolVersion =
            protocolCache[serviceCountry]
        if (currentProtocolVersion == null) {
            currentProtocolVersion = ArrayList()
            currentProtocolVersion.addAll(helper.getAgreementIdList(context).map {
                AgreementType(
                    it,
                    BranchUtil.getProtocolBranch(context),
                    AgreementType.AgreementKind.USER_PROTOCOL
                )
            })
            currentProtocolVersion.addAll(helper.getPrivacyIdList(context).map {
                AgreementType(
                    it,
                    BranchUtil.getPrivacyBranch(context),
                    AgreementType.AgreementKind.APP_PRIVACY
                )
            })
            // A country without a signing entity is never cached, so its list is rebuilt on every
            // call.
            if (getSigningEntity(serviceCountry) != null)
                protocolCache[serviceCountry] = currentProtocolVersion
        }
        // The result lists protocol entries first, then privacy entries, then any associate
        // entries.
        agreements.addAll(currentProtocolVersion)

        // Associate agreements are added only when the entity is ASPIEGEL and the app's package
        // equals the market channel or the brand-specific package for that channel.
        if (getSigningEntity(serviceCountry) == SigningEntity.ASPIEGEL) {
            val packageName = context.packageName
            if (packageName == AppMarketConfig.getAppMarketChannel() || packageName == BrandPackageUtils.getPkgByBrand(
                    AppMarketConfig.getAppMarketChannel()
                )
            ) {
                var associateVersion =
                    associateCache[serviceCountry]
                if (associateVersion == null) {
                    associateVersion = ArrayList()
                    associateVersion.addAll(helper.getAssociateAgreementIdList(context).map {
                        AgreementType(
                            it,
                            BranchUtil.getProtocolBranch(context),
                            AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL
                        )
                    })
                    associateCache[serviceCountry] = associateVersion
                }
                agreements.addAll(associateVersion)
            }
        }
        return agreements
    }
}
