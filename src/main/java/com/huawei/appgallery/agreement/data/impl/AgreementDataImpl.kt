/*
 * Exposes the agreement data API as a singleton by forwarding to AgreementDataManager, which holds
 * the delegate and the stored agreement data. init must be called first: it hands the context and
 * delegate to the manager, then compares the installed app version with the stored one and clears
 * the stored check record when they differ. Sign-state queries take the service country from the
 * delegate and answer false when there is none.
 */
package com.huawei.appgallery.agreement.data.impl

import android.content.Context
import android.text.TextUtils
import com.huawei.appgallery.agreement.data.AgreementDataLog
import com.huawei.appgallery.agreement.data.api.IAgreementData
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.tortetia.litegames.SharedPrefsHelper as SP
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

@Singleton
@ApiDefine(uri = IAgreementData::class)
open class AgreementDataImpl : IAgreementData {
    /**
     * Last message logged by isSigned; an identical call in a row on this instance is not logged
     * again.
     */
    private var isSignedLogMsg: String? = null

    override val delegate: IAgreementData.Delegate?
        get() = AgreementDataManager.delegate

    /**
     * Backed by shared preferences with 0 as the read default; assigning null leaves the stored
     * value unchanged.
     */
    override var trialState: Int?
        get() = SP.getInt("trial_mode_state", 0)
        set(value) {
            value?.let { SP.putInt("trial_mode_state", it) }
        }

    override fun init(context: Context, delegate: IAgreementData.Delegate) {
        AgreementDataLog.LOG.i(TAG, "init, context = $context, delegate = $delegate")
        AgreementDataManager.init(context, delegate)
        // This reads AgreementDataManager.data, so it must run after the manager's init.
        handleClientVersionUpgrade(context)
    }

    private fun getClientVersionName(context: Context): String? {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (unused: Exception) {
            "UnknownVersion"
        }
    }

    private fun handleClientVersionUpgrade(context: Context) {
        val clientVersion = getClientVersionName(context)
        val oldClientVersion = AgreementDataManager.data.clientVersion
        // TextUtils.equals treats two nulls as equal, so a first run with nothing stored and
        // version "1.0" counts as a change. If the package lookup failed, the literal
        // UnknownVersion is compared and stored instead.
        if (!TextUtils.equals(clientVersion, oldClientVersion)) {
            AgreementDataLog.LOG.i(TAG, "client version upgraded from $oldClientVersion to $clientVersion")
            AgreementDataManager.modifyData {
                it.clientVersion = clientVersion
                it.checkRecord = null
            }
        }
    }

    override fun isSigned(version: AgreementVersion): Boolean {
        val serviceCountry = delegate?.serviceCountry ?: return false
        val result = AgreementDataManager.isSigned(serviceCountry, version)

        // 仅在日志内容变化时输出，避免重复打印
        val logMsg = "isSigned, result = $result, serviceCountry = $serviceCountry, version = $version"
        if (logMsg != isSignedLogMsg) {
            AgreementDataLog.LOG.d(TAG, logMsg)
            isSignedLogMsg = logMsg
        }
        return result
    }

    override fun isSupportAssociateAgreement(): Boolean = AgreementDataManager.delegate?.serviceCountry?.let {
        AgreementDataManager.isSupportAssociateAgreement(it)
    } ?: false

    companion object {
        private const val TAG = "AgreementDataImpl"
    }
}
