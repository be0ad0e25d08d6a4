/*
 * Keeps the locally stored agreement-sign state for one service country in step with cloud
 * responses, and decides when the cloud must be asked again. saveVersionInfo and saveSignInfo both
 * write through AgreementDataManager.edit, changing per-agreement items keyed by agreement type
 * id. saveVersionInfo also writes the check record that findCheckTimestamp and isCheckExpired
 * read, so a successful version save stops checks from expiring for a day. getAgreementList builds
 * one RegionInfo request per agreement type. The types come from the account's list on a first
 * query, or from stored items that lack a cloud sign time on a recheck.
 */
package com.tortetia.litegames

import com.huawei.appgallery.agreement.cloud.impl.bean.AgreementVersionResponse
import com.huawei.appgallery.agreement.cloud.impl.bean.RegionInfo
import com.huawei.appgallery.agreement.cloud.impl.bean.SignInfoResponse
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.internalapi.bean.MutableCheckRecord
import com.huawei.appgallery.agreement.data.internalapi.bean.editItem
import com.huawei.appgallery.agreement.data.internalapi.bean.getItemsByCountry

object AgreementManager5 {


    var delegate: AgreementCloud.AgreementDelegate? = null

    /**
     * Gives the stored check time only when the record's country matches. When the account is
     * agreement-ready, the record's user hash must also match the account's. Returns null when
     * there is no record.
     */
    private fun findCheckTimestamp(serviceCountry: String): Long? {
        return AgreementDataManager.data.checkRecord?.run {
            // Because run is inline, this return leaves findCheckTimestamp itself, not only the
            // lambda.
            if (serviceCountry != this.serviceCountry) {
                return null
            }
            // A null account also fails this test, so with no account the stored time is used for
            // any user.
            if (AgreementDataManager.account?.isAgreementReady != true) {
                timeStamp
            } else if (AgreementDataManager.account?.userIdHash == this.userIdHash) {
                timeStamp
            } else {
                null
            }
        }
    }

    /**
     * A missing or mismatched record counts as time 0, which always expires. Example: a record
     * saved at 1,000,000,000 ms, checked at 1,086,400,001 ms, gives a cutoff of 1,000,000,001; the
     * stored time is lower, so the check is expired.
     */
    fun isCheckExpired(serviceCountry: String): Boolean {
        val checkTimestamp = findCheckTimestamp(serviceCountry) ?: 0L
        // 24 小时
        return checkTimestamp < System.currentTimeMillis() - 86400000L
    }

    fun saveVersionInfo(serviceCountry: String, response: AgreementVersionResponse?) {
        // A null response or version list changes nothing and leaves the check record as it was.
        val list = response?.versionInfo ?: return
        AgreementDataManager.edit {
            edit(serviceCountry) {
                // Only items already stored for the country are updated. Items with no matching
                // entry or a null latestVersion keep their old values, and entries with no stored
                // item are ignored.
                for ((id, item) in it) {
                    val versionInfo = list.firstOrNull { it.agrType == id } ?: continue
                    val latestVersion = versionInfo.latestVersion?.toLong() ?: continue
                    item.latestVersion = latestVersion
                    // 已签版本为 99999999 时以最新版本代替
                    if (item.signedVersion == 99999999L) {
                        item.signedVersion = latestVersion
                    }
                }
            }
            // Written even when no item changed, stamping the current time, the provider
            // delegate's user hash and the country.
            checkRecord = MutableCheckRecord(
                System.currentTimeMillis(),
                AgreementCloudProvider.agreementData.delegate?.userIdHash,
                serviceCountry
            )
        }
    }

    fun saveSignInfo(serviceCountry: String, response: SignInfoResponse?) {
        // With no account nothing is written. The user hash, signing entity and locale tag are
        // read once and shared by every item.
        val account = AgreementDataManager.account ?: return
        val userIdHash = account.userIdHash
        val signingEntity = account.getSigningEntity(serviceCountry)
        val localeTag = LocaleHelper.getLocaleTag()
        AgreementDataManager.edit {
            edit(serviceCountry) {
                // Only the account's agreement types are visited, so response entries for other
                // types are ignored. A null response leaves every item unsigned.
                for (agreementType in account.agreementList) {
                    val signatureStatus =
                        response?.signInfo?.firstOrNull { it.agrType == agreementType.id }
                    if (agreementType.type == AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL &&
                        signatureStatus == null
                    ) {    // 联合用户协议在列表中但不在接口返回中，本地删除
                        it.remove(agreementType.id)
                        continue
                    }
                    it.editItem(agreementType.id) {
                        // An item counts as signed only when isAgree is true and its version is at
                        // least 1. A null version becomes -1, and a version of 0 also falls to the
                        // else branch.
                        if (signatureStatus?.isAgree == true && (signatureStatus.version ?: -1L) >= 1L) {
                            type = agreementType
                            this.serviceCountry = serviceCountry
                            // An existing signing entity and language are kept; the fresh values
                            // only fill a missing one.
                            this.signingEntity = this.signingEntity ?: signingEntity
                            language = language ?: localeTag
                            signedVersion = signatureStatus?.version
                            latestVersion = signatureStatus?.latestVersion
                            needSign = signatureStatus?.needSign
                            localSignTime = System.currentTimeMillis()
                            this.userIdHash = userIdHash
                            cloudSignTime = signatureStatus?.signTime
                        } else {
                            type = agreementType
                            this.serviceCountry = serviceCountry
                            this.signingEntity = this.signingEntity ?: signingEntity
                            language = null
                            signedVersion = null
                            // Even when unsigned, the cloud's latest version is still stored.
                            latestVersion = signatureStatus?.latestVersion
                            needSign = false
                            localSignTime = null
                            this.userIdHash = null
                            cloudSignTime = null
                        }
                    }
                }
            }
        }
    }

    fun getAgreementList(serviceCountry: String, isReCheck: Boolean): List<RegionInfo> {
        // Returns an empty list when there is no delegate or user hash.
        val userIdHash = AgreementCloudProvider.agreementData.delegate?.userIdHash ?: return emptyList()
        val types = run {
            // A recheck happens only when agreed. It takes items stored for this country, signed
            // under the current user hash, that have no cloud sign time. If not agreed, the result
            // is null and becomes an empty list.
            if (isReCheck) {
                if (AgreementCloudProvider.agreementData.isAgreed()) {
                    AgreementCloudProvider.agreementData.statusData.getItemsByCountry(serviceCountry)?.filter {
                        it.value.userIdHash == userIdHash && it.value.cloudSignTime == null
                    }?.mapNotNull { it.value.type }
                } else {
                    null
                }
            } else {
                // A first query uses all of the delegate's agreement types. The associate user
                // protocol is kept only when isAgreementAccepted.
                AgreementCloudProvider.agreementData.delegate?.agreementList?.filter {
                    it.type != AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL || AgreementCloudProvider.agreementData.isAgreementAccepted
                }
            }
        }
        val localeTag = LocaleHelper.getLocaleTag()
        val agreementKeys = AgreementCloudProvider.agreementData.delegate?.agreementKeys
        // Every request shares the same country, locale tag, recheck flag and agreement keys.
        return types?.map {
            RegionInfo(
                it.id,
                it.branchId,
                serviceCountry,
                localeTag,
                isReCheck,
                agreementKeys
            )
        } ?: emptyList()
    }
}
