/*
 * Keeps locally stored agreement sign status in step with cloud responses, per service country.
 * applyResponse for a query-V2 response rewrites each configured agreement entry as signed or
 * unsigned. applyResponse for a version response updates latest versions and writes a fresh check
 * record. isLastRequestExpired reads that record to decide whether a new query is due.
 * getSignInfoList builds cloud request items, either for local signings the cloud has not
 * confirmed or for all supported agreement types.
 */
package com.huawei.appgallery.agreement.cloud.impl

import com.huawei.appgallery.agreement.cloud.api.IAgreementCloud
import com.huawei.appgallery.agreement.cloud.impl.bean.IGetAgreementVerResponse
import com.huawei.appgallery.agreement.cloud.impl.bean.IQueryAgreementV2Response
import com.huawei.appgallery.agreement.cloud.impl.bean.SignAgrReqInfo
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.impl.AgreementDataManager
import com.huawei.appmarket.sdk.foundation.utils.device.TelphoneInformationManager
import com.huawei.appgallery.agreement.data.internalapi.bean.MutableCheckRecord
import com.huawei.appgallery.agreement.data.internalapi.bean.edit
import com.huawei.appgallery.agreement.data.internalapi.bean.editItem
import com.huawei.appgallery.agreement.data.internalapi.bean.get

object AgreementCloudManager {
    var delegate: IAgreementCloud.Delegate? = null

    /**
     * 72 h × 3600 s × 1000 ms = 259,200,000 ms.
     */
    private const val QUERY_PERIOD = 72L * 3600 * 1000 // 3day

    /**
     * 检查该国家上次请求是否在3d 之前
     */
    fun isLastRequestExpired(serviceCountry: String): Boolean {
        val holder = AgreementDataManager.data.checkRecord
        // The stored timestamp counts only when the record is for the same country and, if a user
        // is logged in, the same user hash; otherwise it is treated as missing.
        val timeStamp = if (holder?.serviceCountry == serviceCountry &&
            (AgreementDataManager.delegate?.hasLogin != true ||
                    AgreementDataManager.delegate?.userIdHash == holder.userIdHash)) {
            holder.timeStamp
        } else {
            null
        }
        // A missing timestamp becomes 0, so the result is expired; a record written 80 hours ago
        // is also older than now minus 72 hours and expires.
        return (timeStamp ?: 0L) < (System.currentTimeMillis() - QUERY_PERIOD)
    }

    fun applyResponse(serviceCountry: String, response: IQueryAgreementV2Response?) {
        // Without a delegate nothing is written, since agreement types, user hash and signing
        // entity all come from it.
        val data = AgreementDataManager.delegate ?: return
        val userIdHash = data.userIdHash
        val entity = data.getSignEntity(serviceCountry)
        val language = TelphoneInformationManager.getTelephoneLanguage()
        AgreementDataManager.modifyData { dataImpl ->
            dataImpl.edit(serviceCountry) { it.run {
                for (agreementType in data.agreementTypes) { // 遍历清理
                    // A null response gives null signInfo for every type, so each entry takes the
                    // unsigned branch, and associate-user entries are removed.
                    val signInfo = response?.signInfo?.firstOrNull { it.agrType == agreementType.id }
                    // Associate-user agreements the cloud did not return are dropped rather than
                    // kept as unsigned.
                    if (agreementType.type == AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL && signInfo == null) {
                        this.remove(agreementType.id)
                        continue
                    }
                    editItem(agreementType.id) {
                        // Signed only when isAgree is true and version is at least 1; a null
                        // version maps to -1 and fails.
                        val signed = signInfo?.isAgree == true && (signInfo.version ?: -1) >= 1
                        if (signed) {
                            type = agreementType
                            this.serviceCountry = serviceCountry
                            // An existing signing entity and language are kept; the fresh values
                            // only fill gaps.
                            signingEntity = signingEntity ?: entity
                            this.language = this.language ?: language
                            signedVersion = signInfo?.version
                            latestVersion = signInfo?.latestVersion
                            localSignTime = System.currentTimeMillis()
                            this.userIdHash = userIdHash
                            cloudSignTime = signInfo?.signTime
                        } else {
                            type = agreementType
                            this.serviceCountry = serviceCountry
                            signingEntity = signingEntity ?: entity
                            // Unsigned entries lose all signing details but still keep the cloud's
                            // latest version.
                            this.language = null
                            signedVersion = null
                            latestVersion = signInfo?.latestVersion
                            localSignTime = null
                            this.userIdHash = null
                            cloudSignTime = null
                        }
                    }
                }
            } }
        }
    }


    fun applyResponse(serviceCountry: String, response: IGetAgreementVerResponse?) {
        val versionInfoList = response?.versionInfo ?: return
        AgreementDataManager.modifyData { dataImpl ->
            dataImpl.edit(serviceCountry) { it.run {
                // Only entries already stored for the country are updated; version infos for other
                // keys are ignored.
                for ((key, entity) in this) {
                    val versionInfo = versionInfoList.firstOrNull { it.agrType == key }
                    // Entries with no matching version info, or a null latest version, are left
                    // unchanged.
                    val latest = versionInfo?.latestVersion?.toLong() ?: continue
                    entity.latestVersion = latest
                    // 已签版本为占位值时取最新版本
                    if (entity.signedVersion == 99999999L) {
                        entity.signedVersion = latest
                    }
                }
            } }
            val userIdHash = InternalApi.data.delegate?.userIdHash
            // Written even when no entry changed, restarting the period isLastRequestExpired
            // measures; a null versionInfo returns early and leaves the record untouched.
            dataImpl.checkRecord = MutableCheckRecord(System.currentTimeMillis(), userIdHash, serviceCountry) // 更新检查记录信息
        }
    }

    fun getSignInfoList(serviceCountry: String, isSigned: Boolean): List<SignAgrReqInfo> {
        // Without a user hash there is nothing to match entries against, so an empty list is
        // returned.
        val userIdHash = InternalApi.data.delegate?.userIdHash?: return emptyList()
        val list = if (isSigned) {
            if (InternalApi.data.isSigned()) {
                val signData = InternalApi.data.statusData[serviceCountry]
                // Keeps entries signed by the current user whose cloudSignTime is still null, and
                // drops those without a type.
                signData?.filterValues { it.userIdHash == userIdHash && it.cloudSignTime == null }?.values
                    ?.mapNotNull { it.type }
            } else {
                null
            }
        } else {
            // Every configured type is sent, with associate-user types only when
            // isSupportAssociateAgreement is true.
            InternalApi.data.delegate?.agreementTypes
                ?.filter { it.type != AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL || InternalApi.data.isSupportAssociateAgreement() }
        }
        val language = TelphoneInformationManager.getTelephoneLanguage()
        val grey = InternalApi.data.delegate?.greyKeywords
        // Every item shares the same device language and grey keywords; a null list yields an
        // empty result.
        return list?.map {
            SignAgrReqInfo(it.id, it.branchId, serviceCountry, language, isSigned, grey)
        } ?: emptyList()
    }
}
