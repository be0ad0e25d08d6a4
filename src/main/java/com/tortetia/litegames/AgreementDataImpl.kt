/*
 * Implements the agreement contract as a singleton that keeps its state through
 * AgreementDataManager and SharedPrefsHelper. init passes the delegate to the manager and then
 * compares the installed version name with the stored one, clearing the stored check record when
 * they differ. Acceptance, signing and upgrade queries take the service country from the manager's
 * account and defer to its checks, while trial mode is an integer preference read back as a trial
 * type.
 */
package com.tortetia.litegames

import android.content.Context
import android.text.TextUtils
import com.huawei.appgallery.agreement.data.api.bean.AgreementTrialType
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

@ApiDefine(uri = AgreementData::class)
@Singleton
open class AgreementDataImpl : AgreementData {
    /**
     * Any failure while reading package info yields the placeholder "UnknownVersion" instead of
     * propagating.
     */
    private fun getClientVersionName(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: Exception) {
            "UnknownVersion"
        }
    }

    private fun upgradeClientVersion(context: Context) {
        val currentVersion = getClientVersionName(context)
        with(AgreementDataManager) {
            val oldVersion = data.clientVersion
            // TextUtils.equals treats two nulls as equal, so a stored "1.0" against an installed
            // "1.1" triggers the reset, while identical names leave the record untouched.
            if (!TextUtils.equals(currentVersion, oldVersion)) {
                LogCenter.instance.i(tag, "client version upgraded from $oldVersion to $currentVersion")
                edit { it.clientVersion = currentVersion; it.checkRecord = null }
            }
        }
    }

    override fun init(context: Context, delegate: AgreementData.AgreementDelegate) {
        LogCenter.instance.i(tag, "init, context = $context, delegate = $delegate")
        AgreementDataManager.init(context, delegate)
        upgradeClientVersion(context)
    }

    /**
     * Last message written by isSigned, kept so that repeated identical results are logged only
     * once.
     */
    private var lastStateMessage: String? = null

    override fun isAgreementAccepted(): Boolean {
        return with(AgreementDataManager) {
            // Without a delegate or a service country, the agreement counts as not accepted.
            val serviceCountry = account?.getServiceCountry() ?: return false
            return hasAssociateUserProtocol(serviceCountry)
        }
    }

    override fun isNeedUpgrade(serviceCountry: String): Boolean {
        return with(AgreementDataManager) {
            val result = hasPendingUpdate(serviceCountry)
            LogCenter.instance.i(tag, "isNeedUpgrade, serviceCountry = $serviceCountry, result = " + "$result")
            return result
        }
    }

    override fun isSigned(version: AgreementVersion): Boolean {
        return with(AgreementDataManager) {
            val serviceCountry = this@AgreementDataImpl.delegate?.getServiceCountry() ?: return false
            return isSignedAtLeast(serviceCountry, version).also {
                val stateMessage = "isSigned, result = $it, serviceCountry = $serviceCountry, version = $version"
                if (stateMessage != lastStateMessage) {
                    LogCenter.instance.d(tag, stateMessage)
                    lastStateMessage = stateMessage
                }
            }
        }
    }

    override val delegate: AgreementData.AgreementDelegate?
        get() = AgreementDataManager.account

    /**
     * Reads 0 when nothing is stored, and assigning null leaves the stored value unchanged.
     */
    override var trialModeState: Int?
        get() = SharedPrefsHelper.instance.getInt("trial_mode_state", 0)
        set(value) {
            value?.let {
                SharedPrefsHelper.instance.putInt("trial_mode_state", it)
            }
        }

    /**
     * Only a stored state of exactly 1 maps to TRIAL; 0 or any other value gives null.
     */
    override val trialMode: AgreementTrialType?
        get() = trialModeState.let {
            if (it == null || it != 1) {
                null
            } else AgreementTrialType.TRIAL
        }

    companion object {
        const val tag = "AgreementDataImpl"
    }
}
