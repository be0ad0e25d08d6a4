/*
 * Refreshes the session when the account's head picture changes, limiting how many fetches within
 * a time window are real-time. The companion holds shared state: the count of completed real-time
 * fetches, which SessionFetchListener increments, and the start time of the current window.
 * refreshUserInfo stops early unless the privacy protocol is agreed, then picks a real-time flag
 * and starts a session task whose listener reports back.
 */
package com.huawei.appgallery.accountkit.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver
import com.tortetia.litegames.ActivityUtil
import com.tortetia.litegames.AccountHub
import com.tortetia.litegames.AccountKitModule
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent

class HeadInfoReceiver : SafeBroadcastReceiver() {
    override fun onReceiveMsg(context: Context, intent: Intent) {
        val action = intent.action
        AccountKitModule.INSTANCE.i("HeadInfoReceiver", "receive action = $action")
        when (action) {
            "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE" -> refreshUserInfo()
            else -> {
            }
        }
    }

    companion object {
        private var instance: HeadInfoReceiver? = null

        /**
         * Internal so that SessionFetchListener can increment it; it counts completed real-time
         * fetches, not requests, so several calls made before any completion all still get flag 1.
         */
        internal var requestTimes = 0

        private var firstRequestTime = 0L

        private var realTimeFetch = 0

        fun register() {
            if (instance == null) {
                instance = HeadInfoReceiver()
                ActivityUtil.registerReceiverSafely(
                    ApplicationWrapper.getInstance().context,
                    IntentFilter("com.huawei.hwid.ACTION_HEAD_PIC_CHANGE"),
                    instance
                )
            }
        }

        fun unregister() {
            ActivityUtil.unregisterReceiverSafely(ApplicationWrapper.getInstance().context, instance)
            instance = null
        }

        fun refreshUserInfo() {
            val requireComponent = ProtocolComponent.getComponent()
            val protocolImpl = requireComponent.isAgreeProtocol()
            AccountKitModule.INSTANCE.i("HeadInfoReceiver", "receive isAgreedProtocol = $protocolImpl")
            if (!protocolImpl) {
                return
            }
            val currentTime = System.currentTimeMillis()
            // The window starts at the first request after a reset.
            if (requestTimes == 0) {
                firstRequestTime = currentTime
            }
            AccountKitModule.INSTANCE.i("HeadInfoReceiver", "refreshUserInfo, currentTime = $currentTime, firstRequestTime = $firstRequestTime, requestTimes = $requestTimes")
            // Within an hour of the first request only the first three fetches are real-time
            if (currentTime - firstRequestTime <= 3600000L) {
                // For example, the first call at t=0 gets 1; after three real-time fetches have
                // completed, a call at 30 minutes gets 0.
                realTimeFetch = if(requestTimes < 3) 1 else 0
                requestSession(realTimeFetch)
            } else {
                // For example, a call at 61 minutes lands here, resets the window and retries.
                AccountKitModule.INSTANCE.i("HeadInfoReceiver", "refreshUserInfo, time limit exceeded, reset requestTimes and firstRequestTime")
                requestTimes = 0
                firstRequestTime = 0L
                // The recursion goes only one level deep: after the reset, requestTimes is 0, so
                // firstRequestTime becomes the current time and the difference is 0.
                refreshUserInfo()
            }
        }

        private fun requestSession(realTimeFetch: Int) {
            AccountKitModule.INSTANCE.i("HeadInfoReceiver", "refreshUserInfo, getSession realTimeFetch = $realTimeFetch")
            // The first argument is always true; the real-time flag goes both to the task and to
            // the listener, which uses it for counting.
            AccountHub.userService.getSessionTask(true, realTimeFetch).addOnCompleteListener( SessionFetchListener(realTimeFetch) )
        }
    }
}
