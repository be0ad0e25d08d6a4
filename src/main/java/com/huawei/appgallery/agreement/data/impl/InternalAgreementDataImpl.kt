/*
 * Extends the public agreement data API with the internal operations used to manage signing:
 * reading or replacing the whole status data, updating the check record, recording local agree or
 * reject decisions, and querying signed versions, cache expiry and upgrade need for a service
 * country. Most calls forward to AgreementDataManager and log their inputs and results, while sign
 * history entries are built and saved through AgreementHistoryManager. Because init is inherited
 * from AgreementDataImpl, the delegate and service country come from the same manager state.
 */
package com.huawei.appgallery.agreement.data.impl

import com.google.gson.GsonBuilder
import com.huawei.appgallery.agreement.data.AgreementDataLog
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.tortetia.litegames.SharedPrefsHelper as SP
import com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData
import com.huawei.appgallery.agreement.data.internalapi.bean.IAgreementStatusData
import com.huawei.appgallery.agreement.data.internalapi.bean.ICheckRecord
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

@Singleton
@ApiDefine(uri = IInternalAgreementData::class)
open class InternalAgreementDataImpl : AgreementDataImpl(), IInternalAgreementData {

    override var statusData: IAgreementStatusData
        get() = AgreementDataManager.data
        set(value) {
            AgreementDataLog.LOG.i(TAG, "set statusData")
            // Replaces the whole stored data, unlike the checkRecord setter, which edits a single
            // field through modifyData.
            AgreementDataManager.saveData(value)
        }

    override var checkRecord: ICheckRecord?
        get() = statusData.checkRecord
        set(value) {
            AgreementDataLog.LOG.i(TAG, "set checkRecord, value = $value")
            AgreementDataManager.modifyData {
                // A null value clears the record; otherwise its mutable form is stored.
                it.checkRecord = value?.mutable
            }
        }

    override fun agreeLocalAgreement(serviceCountry: String, version: AgreementVersion) {
        val signingEntity = delegate?.getSignEntity(serviceCountry)
        AgreementDataLog.LOG.i(TAG, "agreeLocalAgreement, serviceCountry = $serviceCountry, signingEntity = $signingEntity, version = $version")
        // The log runs before this check, so a call with no delegate or no signing entity is still
        // logged but stores nothing.
        signingEntity ?: return
        AgreementDataManager.agreeLocalAgreement(serviceCountry, signingEntity, version)
    }

    override fun rejectLocalAgreement(serviceCountry: String, version: AgreementVersion) {
        AgreementDataLog.LOG.i(TAG, "rejectLocalAgreement, serviceCountry = $serviceCountry, version = $version")
        AgreementDataManager.rejectLocalAgreement(serviceCountry, version)
    }

    override fun getSignedVersion(): AgreementVersion {
        val serviceCountry = delegate?.serviceCountry ?: return AgreementVersion.none
        val result = AgreementDataManager.getSignedVersion(serviceCountry)

        AgreementDataLog.LOG.i(TAG, "signedVersion, result = $result")
        return result
    }

    override fun getSignedVersionForGuest(): AgreementVersion {
        val serviceCountry = delegate?.serviceCountry ?: return AgreementVersion.none
        // The true argument selects the guest variant, which AgreementHistoryManager also uses
        // when building history entries.
        val result = AgreementDataManager.getSignedVersion(serviceCountry, true)

        AgreementDataLog.LOG.i(TAG, "signedVersion for guest, result = $result")
        return result
    }

    /**
     * A null time ranks as Long.MIN_VALUE, so with times 100, null and 250 the result is 250. A
     * null map, an empty map, or a map holding only null times yields null.
     */
    override fun getOnlineSignedDisplayTime() : Long? = AgreementDataManager.getTimeAndLanguageMap()?.maxByOrNull {
        // 取时间最晚的一条记录
        it.value.first ?: Long.MIN_VALUE
    }?.value?.first

    override fun isCacheExpired(serviceCountry: String): Boolean {
        val result = AgreementDataManager.isCacheExpired(serviceCountry)
        AgreementDataLog.LOG.i(TAG, "isCacheExpired, serviceCountry = $serviceCountry, result = $result")
        return result
    }

    override fun isNeedUpgrade(serviceCountry: String): Boolean {
        val result = AgreementDataManager.needUpgrade(serviceCountry)
        AgreementDataLog.LOG.i(TAG, "isNeedUpgrade, serviceCountry = $serviceCountry, result = $result")
        return result
    }

    override fun getDataDescription(): String? {
        val gson = GsonBuilder().setPrettyPrinting().create()
        // Serialises the entire manager data as indented JSON, for inspection.
        return gson.toJson(AgreementDataManager.data)
    }

    /**
     * Kept apart from the parent's isSignedLogMsg so guest and non-guest calls do not reset each
     * other's duplicate suppression.
     */
    private var isSignedForGuestLogMsg: String? = null

    override fun isSignedForGuest(version: AgreementVersion): Boolean {
        val serviceCountry = delegate?.serviceCountry ?: return false
        val result = AgreementDataManager.isSignedForGuest(serviceCountry, version)

        // 仅在日志内容变化时输出，避免重复打印
        val logMsg = "isSigned for guest, result, result = $result, serviceCountry = $serviceCountry, version = $version"
        if (logMsg != isSignedForGuestLogMsg) {
            AgreementDataLog.LOG.d(TAG, logMsg)
            isSignedForGuestLogMsg = logMsg
        }
        return result
    }

    /**
     * The key and the default of 0 must match AgreementDataImpl, whose setter is used.
     */
    override var trialState: Int?
        get() = SP.getInt("trial_mode_state", 0)
        set(value) {
            // The parent setter ignores null, so assigning null keeps the stored state.
            super.trialState = value
        }

    override fun addAgreeSignHistory() {
        AgreementDataLog.LOG.i(TAG, "addAgreeSignHistory")
        // 1 表示同意
        AgreementHistoryManager.editSignHistory(1)?.also {
            // Nothing is saved when editSignHistory returns null, for example when the signed
            // version is a placeholder.
            AgreementHistoryManager.saveRecord(it)
        }
    }

    override fun addRejectSignHistory() {
        AgreementDataLog.LOG.i(TAG, "addRejectSignHistory")
        // 0 表示拒绝
        AgreementHistoryManager.editSignHistory(0)?.also {
            AgreementHistoryManager.saveRecord(it)
        }
    }

    override fun clearData() {
        AgreementDataLog.LOG.i(TAG, "clearData")
        AgreementDataManager.clearData()
    }

    companion object {
        private const val TAG = "InternalAgreementDataImpl"
    }
}
