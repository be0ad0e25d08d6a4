/*
 * Mutable agreement record that implements both item interfaces and routes its signing check and
 * copying through the shared helper.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity

/**
 * type and serviceCountry are marked transient, so serializers that honour the JVM transient flag
 * skip them.
 */
class MutableAgreementItem(
    @Transient override var type: AgreementType?,
    @Transient override var serviceCountry: String?,
    override var signingEntity: SigningEntity?,
    override var language: String?,
    override var signedVersion: Long?,
    override var latestVersion: Long?,
    override var localSignTime: Long?,
    override var userIdHash: String?,
    override var cloudSignTime: Long?,
    override var needSign: Boolean?
) : AgreementItem, IAgreementItem {

    override fun needSign(userIdHash: String?): Boolean = AgreementItem.AgreementItemHelper.shouldSign(this, userIdHash)


    /**
     * Each read returns a new copy, not this instance.
     */
    override val mutable: MutableAgreementItem
        get() = AgreementItem.AgreementItemHelper.toMutableItem(this)

    companion object {
        // All fields null, so needSign on this item returns true because signedVersion is null.
        fun createEmpty() = MutableAgreementItem(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }
}
