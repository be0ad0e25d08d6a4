/*
 * Runs the agreement-signing check. It asks the cloud provider for a sign state and turns it into
 * an action that later, on the main thread, either tells an ActivityLifecycleListener2 the outcome
 * or shows a sign or upgrade dialog. A grown-up child instead gets an age-range refresh and an app
 * restart. The listener callbacks carry the outcome: onResume means signed, onDestroy means not
 * signed, onPause means an upgrade is pending, and onCreate means a failed age-range refresh. The
 * companion flag ageRangeRefreshed and AgreementCloudProvider.agreementData are shared by every
 * path. saveAgreementVersions reads the flag through buildAgreementVersions and only then clears
 * it.
 */
package com.tortetia.litegames

import android.app.Activity
import android.content.Intent
import com.huawei.appgallery.accountkit.api.IAccountManager
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton
import com.huawei.hmf.tasks.Task
import com.tortetia.litegames.SignStateHandler.SignState
import com.tortetia.litegames.SignStateHandler.SignStateAction

@ApiDefine(uri = IAgreementManager::class)
@Singleton
class AgreementManager4 : AgreementManager2() {
    companion object {
        /**
         * Shared by all instances and the companion helpers. It is set true after a successful
         * age-range refresh and reset by saveAgreementVersions. While it is true,
         * buildAgreementVersions includes every agreement regardless of needSign.
         */
        private var ageRangeRefreshed = false
        fun isAgeRangeRefreshed(): Boolean {
            return ageRangeRefreshed
        }

        private fun postCheckForeground(
            isFg: Boolean, listener: ActivityLifecycleListener2?, activity: Activity,
            agreementMgr: AgreementManager4, checkTask: AgreementCheckTask
        ) {
            // Defers the work to the main thread, so the listener callbacks and refreshAgeRange
            // start there whichever thread runs the action.
            TaskExecutor.postToMainThread { checkForegroundAndNotify(isFg, listener, activity, agreementMgr, checkTask) }
        }

        private fun checkForegroundAndNotify(
            isFg: Boolean, listener: ActivityLifecycleListener2?, activity: Activity,
            agreementMgr: AgreementManager4, checkTask: AgreementCheckTask
        ) {
            AgreementLog.LOG.info("NewAgreementManager", "checkForeground, notifyUser = $isFg")
            // The protocol is marked checked before branching, so it counts as checked in both the
            // foreground and the background case.
            ProtocolManager.getInstance().setChecked(true)
            // This is the CHILD_GROW_UP path. isFg is the foreground state captured when the
            // action was built, not the state at run time. Without a foreground activity, the
            // stored signed flag alone picks between onResume and onDestroy.
            if (isFg) {
                listener?.onDestroy(activity)
                agreementMgr.refreshAgeRange(activity, checkTask, listener)
            } else {
                if (AgreementCloudProvider.agreementData.isSigned()) {
                    listener?.onResume(activity)
                } else {
                    listener?.onDestroy(activity)
                }
            }
        }

        private fun postNotifyTask(
            isFg: Boolean, listener: ActivityLifecycleListener2?, activity: Activity,
            checkTask: AgreementCheckTask
        ) {
            TaskExecutor.postToMainThread { notifyTask(isFg, listener, activity, checkTask) }
        }

        private fun notifyTask(
            isFg: Boolean, listener: ActivityLifecycleListener2?, activity: Activity,
            checkTask: AgreementCheckTask
        ) {
            // This is the NOT_SIGNED path. With a foreground activity, the listener is told
            // onDestroy before the sign dialog opens. Otherwise it falls back to the locally
            // stored signed state.
            if (isFg) {
                listener?.onDestroy(activity)
                checkTask.showSignAgreement(activity)
            } else {
                if (AgreementCloudProvider.agreementData.isSigned()) {
                    listener?.onResume(activity)
                } else {
                    listener?.onDestroy(activity)
                }
            }
        }

        private fun postNotifyUpgrade(
            isFg: Boolean, listener: ActivityLifecycleListener2?, activity: Activity,
            checkTask: AgreementCheckTask
        ) {
            TaskExecutor.postToMainThread { notifyUpgrade(isFg, listener, activity, checkTask) }
        }

        private fun notifyUpgrade(
            isFg: Boolean, listener: ActivityLifecycleListener2?, activity: Activity,
            checkTask: AgreementCheckTask
        ) {
            // This is the UPGRADED path. In the foreground it reports onPause rather than
            // onDestroy and then opens the upgrade dialog.
            if (isFg) {
                listener?.onPause(activity)
                checkTask.showUpgradeDialog(activity)
            } else {
                if (AgreementCloudProvider.agreementData.isSigned()) {
                    listener?.onResume(activity)
                } else {
                    listener?.onDestroy(activity)
                }
            }
        }

        private fun notifyOnlineSignResult(callback: PowerStateCallback?, task: Task<*>?) {
            // Reports signed only when the task exists, succeeded and returned exactly true. A
            // null task, a failure, or a false or null result all report false. The first argument
            // is always false here.
            val signed = task != null && task.isSuccessful && task.result == true
            callback?.onStateChanged(false, signed)
        }

        private fun onAgeRangeRefreshed(
            agreementMgr: AgreementManager4, activity: Activity, checkTask: AgreementCheckTask,
            listener: ActivityLifecycleListener2?, task: Task<Void>
        ) {
            agreementMgr.onRefreshUserAgeRangeResult(activity, task, checkTask, listener)
        }

        private fun buildResult(
            agreementMgr: AgreementManager4, signState: SignState, listener: ActivityLifecycleListener2?
        ): SignStateAction {
            return agreementMgr.createDeferredResult(signState, listener)
        }

        private fun buildActivityResult(
            agreementMgr: AgreementManager4, activity: Activity, signState: SignState,
            listener: ActivityLifecycleListener2?, dialogResult: DialogResult?
        ): SignStateAction {
            return agreementMgr.buildCheckResult(activity, signState, listener, dialogResult)
        }

        private fun postResult(signState: SignState, listener: ActivityLifecycleListener2?) {
            TaskExecutor.postToMainThread { dispatchResult(signState, listener) }
        }

        /**
         * Used only when checkOnlineTerm got no activity, so the listener receives null.
         * CHILD_GROW_UP falls into the else branch, and the listener gets no callback for it.
         */
        private fun dispatchResult(signState: SignState, listener: ActivityLifecycleListener2?) {
            when (signState) {
                SignState.SIGNED -> listener?.onResume(null)
                SignState.NOT_SIGNED -> listener?.onDestroy(null)
                SignState.UPGRADED -> listener?.onPause(null)
                else -> {}
            }
        }

        /**
         * Invoked through the AgreementCheckTask callback once a dialog finishes. dialogResult
         * hears the outcome first. The app restarts only on a successful CHILD_GROW_UP.
         */
        private fun onForegroundResult(
            dialogResult: DialogResult?, signState: SignState, agreementMgr: AgreementManager4,
            activity: Activity, success: Boolean
        ) {
            dialogResult?.onResult(success)
            if (success && signState == SignState.CHILD_GROW_UP) {
                agreementMgr.restartApp(activity)
            }
        }

        private fun postSignedNotify(listener: ActivityLifecycleListener2?, activity: Activity) {
            TaskExecutor.postToMainThread { notifySigned(listener, activity) }
        }

        private fun notifySigned(listener: ActivityLifecycleListener2?, activity: Activity) {
            listener?.onResume(activity)
        }

        /**
         * Lists the types whose signedVersion differs from latestVersion for the current service
         * country. It returns an empty list when the delegate or country is null or the lookup
         * yields null. Entries whose type converts to null are dropped.
         */
        fun getPendingAgreementTypes(): List<Int> {
            val country = AgreementCloudProvider.agreementData.delegate?.serviceCountry ?: return emptyList()
            val agreementItems = com.huawei.appgallery.agreement.data.internalapi.bean.c_2.a(
                AgreementCloudProvider.agreementData.getAgreementInternal(), country
            )
            val results = agreementItems?.filterValues { it.signedVersion != it.latestVersion }
                ?.mapNotNull { it.value.type?.b() }
            return results ?: emptyList()
        }

        /**
         * Maps each agreement type to the version to record. Example: a domestic country whose
         * item has latestVersion 5 and needs signing gives (type, 5). An overseas country gives
         * (type, 99999999L). An item that needs no signing while ageRangeRefreshed is false is
         * left out.
         */
        fun buildAgreementVersions(serviceCountry: String): com.huawei.appgallery.agreement.data.api.bean.b {
            val isOverSea = AgreementCloudProvider.agreementCloud.isOverSeaCountry(serviceCountry)
            val userIdHash = AgreementCloudProvider.agreementData.delegate?.userIdHash
            val agreementList = AgreementCloudProvider.agreementData
                .delegate?.getAgreementListByCountry(serviceCountry)
            // ASSOCIATE_USER_PROTOCOL stays only once the agreement has been accepted. Every other
            // type passes this filter.
            val versionList = agreementList?.filter {
                when (it.c()) {
                    com.huawei.appgallery.agreement.data.api.bean.a_2.a_3.ASSOCIATE_USER_PROTOCOL ->
                        AgreementCloudProvider.agreementData.isAgreementAccepted()
                    else -> true
                }
            }?.mapNotNull { type ->
                val agreementItem = com.huawei.appgallery.agreement.data.internalapi.bean.c_2.a(
                    AgreementCloudProvider.agreementData.getAgreementInternal(), serviceCountry
                )?.get(type.b())
                // An entry is kept when no stored item exists, after an age-range refresh, or when
                // the item needs signing for the current userIdHash.
                if (agreementItem == null || isAgeRangeRefreshed() || agreementItem.needSign(userIdHash)) {
                    // 99999999L stands in when no usable latest version is known
                    val version = if (!isOverSea && agreementItem != null) {
                        agreementItem.latestVersion ?: 99999999L
                    } else 99999999L
                    Pair(type, version)
                } else null
            } ?: emptyList()
            AgreementLog.LOG.info("NewAgreementManager", "version size:${versionList.size}")
            return com.huawei.appgallery.agreement.data.api.bean.b(versionList.toMap())
        }

        fun setRefreshed(refreshed: Boolean) {
            ageRangeRefreshed = refreshed
        }

        fun saveAgreementVersions(serviceCountry: String?, agree: Boolean) {
            // A null country only logs. The refreshed flag and the stored versions stay untouched.
            if (serviceCountry == null) {
                AgreementLog.LOG.warn("NewAgreementManager", "serviceCountry is null")
                return
            }
            // Versions are built before the flag is cleared, so a pending age-range refresh still
            // widens the set being saved. After that, the flag is reset for later saves.
            val agreementVersion = buildAgreementVersions(serviceCountry)
            setRefreshed(false)
            if (agree) {
                AgreementCloudProvider.agreementData.agreeLocalVersions(serviceCountry, agreementVersion)
            } else {
                AgreementCloudProvider.agreementData.rejectLocalVersions(serviceCountry, agreementVersion)
            }
        }
    }

    /**
     * Extra put on the restart intent to mark a launch caused by restartApp.
     */
    private val fromRestartKey = "from_restart"
    private fun onRefreshUserAgeRangeResult(activity: Activity, task: Task<Void>, checkTask: AgreementCheckTask, listener: ActivityLifecycleListener2?) {
        // The result is ignored once the activity is no longer in the foreground. In that case the
        // listener is not called at all.
        if (!ActivityUtil.isForegroundOnlyContext(activity)) {
            AgreementLog.LOG.warn("NewAgreementManager", "activity is not running after refresh session: $activity")
            return
        }
        AgreementLog.LOG.debug("NewAgreementManager", "onRefreshUserAgeRangeResult ageRange: ${UserSession.getInstance().getAgeRange()}")
        if (task.isSuccessful) {
            AgreementLog.LOG.info("NewAgreementManager", "refresh age range success")
            // Set before the restart, so the next saveAgreementVersions records every agreement,
            // whatever needSign says.
            ageRangeRefreshed = true
            if (isSignedForDevice()) {
                // clearOnlineSign resets the guest-signed state. The isSignedForDevice value in
                // the following log therefore reflects the state after the reset.
                clearOnlineSign()
                AgreementLog.LOG.info("NewAgreementManager", "refresh age range success isSignedForDevice: ${isSignedForDevice()}")
                ToastManager.showResource(ApplicationWrapper.c().a(), AgreementStrings.ageRangeChangedToast)
                restartApp(activity)
            }
        } else {
            AgreementLog.LOG.error("NewAgreementManager", "refresh age range failed", task.exception)
            // A failed refresh is reported as onCreate, unlike the other outcomes, which use
            // onResume, onPause or onDestroy.
            listener?.onCreate(activity)
        }
    }

    /**
     * Tries to relaunch the main activity, then always sends the local CHANGE_HOME_COUNTRY
     * broadcast. The catch only logs a launch failure, so the broadcast still goes out.
     */
    private fun restartApp(activity: Activity) {
        AgreementLog.LOG.info("NewAgreementManager", "restart app")
        val launcher = com.huawei.appgallery.foundation.ui.framework.uikit.h("main.activity", null)
        val intent = launcher.b(activity)
        // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(67108864)
        intent.addFlags(268435456)
        intent.putExtra(fromRestartKey, true)
        try {
            com.huawei.appgallery.foundation.ui.framework.uikit.g.a().c(activity, launcher)
        } catch (e: Exception) {
            AgreementLog.LOG.error("NewAgreementManager", "startActivity error", e)
        }
        val broadCast = Intent()
        broadCast.action = "com.huawei.systemmanager.action.CHANGE_HOME_COUNTRY"
        LocalBroadcastHelper.getInstance(activity).sendBroadcast(broadCast)
    }

    /**
     * Loads the Account module and refreshes the user's age range. Completion is routed through
     * the companion helper to onRefreshUserAgeRangeResult with the same activity, checkTask and
     * listener.
     */
    private fun refreshAgeRange(activity: Activity, checkTask: AgreementCheckTask, listener: ActivityLifecycleListener2?) {
        ModuleLoader3.loadModule("Account", IAccountManager::class.java)
            .refreshUserAgeRange(activity)
            .addOnCompleteListener { task ->
                onAgeRangeRefreshed(this, activity, checkTask, listener, task)
            }
    }

    /**
     * Nothing reaches the listener until the returned ProceedAction runs. postResult then
     * dispatches on the main thread.
     */
    private fun createDeferredResult(signState: SignState, listener: ActivityLifecycleListener2?) = SignStateAction.ProceedAction {
        postResult(signState, listener)
    }

    /**
     * SIGNED always yields a ProceedAction. The other three states check the foreground once,
     * here, and wrap the same runnable in ProceedAction when in the foreground or RetryAction
     * otherwise.
     */
    private fun buildCheckResult(
        activity: Activity, signState: SignState, listener: ActivityLifecycleListener2?, dialogResult: DialogResult?,
    ): SignStateAction {
        val agreementMgr = this
        // A new task is built per check. Its callback forwards each dialog outcome, with this
        // call's signState and activity, to onForegroundResult.
        val checkTask = AgreementCheckTask { success ->
            onForegroundResult(dialogResult, signState, agreementMgr, activity, success)
        }
        AgreementLog.LOG.info("NewAgreementManager", "checkForeground result:$signState")
        return when (signState) {
            SignState.SIGNED -> SignStateAction.ProceedAction({ postSignedNotify(listener, activity) })
            SignState.CHILD_GROW_UP -> {
                val isFgContext = ActivityUtil.isForegroundOnlyContext(activity)
                val action = Runnable {
                    postCheckForeground(isFgContext, listener, activity, agreementMgr, checkTask)
                }
                if (isFgContext) SignStateAction.ProceedAction(action) else SignStateAction.RetryAction(action)
            }
            SignState.NOT_SIGNED -> {
                val isFgContext = ActivityUtil.isForegroundOnlyContext(activity)
                val action = Runnable { postNotifyTask(isFgContext, listener, activity, checkTask) }
                if (isFgContext) SignStateAction.ProceedAction(action) else SignStateAction.RetryAction(action)
            }
            SignState.UPGRADED -> {
                val isFgContext = ActivityUtil.isForegroundOnlyContext(activity)
                val action = Runnable { postNotifyUpgrade(isFgContext, listener, activity, checkTask) }
                if (isFgContext) SignStateAction.ProceedAction(action) else SignStateAction.RetryAction(action)
            }
        }
    }

    override fun setSignedForDevice(country: String?, signed: Boolean) {
        AgreementLog.LOG.info("NewAgreementManager", "setSignedForDevice, country = $country, isSigned = $signed")
        // A null country is logged above and then ignored.
        if (country == null) return
        if (signed) {
            AgreementCloudProvider.agreementData.agreeLocalAgreement(country)
        } else {
            // When rejecting, a guest-signed agreement is reset before the local rejection is
            // recorded for the country.
            if (AgreementCloudProvider.agreementData.isSignedForGuest()) {
                AgreementCloudProvider.agreementData.resetAgreement()
            }
            AgreementCloudProvider.agreementData.rejectLocalAgreement(country)
        }
    }

    override fun isAgreementSigned(): Boolean {
        return AgreementCloudProvider.agreementData.isSigned()
    }

    override fun onSignStateChanged(isFg: Boolean, callback: PowerStateCallback?) {
    }

    override fun clearOnlineSign() {
        AgreementLog.LOG.info("NewAgreementManager", "clearOnlineSign")
        // The reset happens only when the agreement is guest-signed. clearData runs in every case.
        if (isSignedForDevice()) {
            AgreementCloudProvider.agreementData.resetAgreement()
        }
        AgreementCloudProvider.agreementData.clearData()
    }

    override fun queryOnlineSign(callback: PowerStateCallback?) {
        // The query result reaches the callback through notifyOnlineSignResult, which also handles
        // a failed or non-boolean result.
        AgreementCloudProvider.agreementCloud.querySignStatus()
            .addOnCompleteListener { task -> notifyOnlineSignResult(callback, task) }
    }

    override fun checkOnlineTerm(
        activity: Activity?, listener: ActivityLifecycleListener2?,
        dialogResult: DialogResult?
    ) {
        AgreementLog.LOG.info("NewAgreementManager", "checkOnLineTerm, activity = $activity , isSignedForDevice: ${isSignedForDevice()}")
        val agreementMgr = this
        AgreementCloudProvider.agreementCloud.checkSignState(object : SignStateHandler {
            override fun resolveAction(signState: SignState): SignStateAction {
                // With an activity, the full dialog and restart flow is built. Without one, only a
                // deferred listener notification is produced.
                return if (activity != null) {
                    buildActivityResult(agreementMgr, activity, signState, listener, dialogResult)
                } else {
                    buildResult(agreementMgr, signState, listener)
                }
            }
        })
    }

    override fun updateSignedState(country: String?, signed: Boolean) {
        // Signing is fully delegated to setSignedForDevice, which also handles a null country.
        // Unsigning only edits the stored per-country agreement entries.
        if (signed) {
            setSignedForDevice(country, signed)
            return
        }
        country ?: return
        // drop the cloud sign info of every agreement for this country
        AgreementDataManager.edit {
            com.huawei.appgallery.agreement.data.internalapi.bean.e.b(it, country)?.forEach { entry ->
                entry.value.userIdHash = null
                entry.value.cloudSignTime = null
            }
        }
    }

    /**
     * Being signed for the device is the same as the guest-signed state of the stored agreement
     * data.
     */
    override fun isSignedForDevice(): Boolean {
        return AgreementCloudProvider.agreementData.isSignedForGuest()
    }
}
