/*
 * Keeps one receiver registered at runtime for account-removal broadcasts and hands each matching
 * intent to a new StaticLogoutReceiver, so the same de-duplication and user checks apply as for
 * the static path. register does nothing while an instance is held, and unregister clears it so
 * that register can run again.
 */
package com.huawei.appgallery.accountkit.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver
import com.tortetia.litegames.ActivityUtil

/**
 * Only the removal action is forwarded; any other action is ignored.
 */
class DynamicLogoutReceiver : SafeBroadcastReceiver() {
    override fun onReceiveMsg(context: Context, intent: Intent) {
        if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT" == intent.action) {
            StaticLogoutReceiver().onReceive(context, intent)
        }
    }

    companion object {
        private var instance: DynamicLogoutReceiver? = null

        fun register() {
            if (instance == null) {
                instance = DynamicLogoutReceiver()
                ActivityUtil.registerReceiverSafely(
                    ApplicationWrapper.getInstance().context,
                    IntentFilter("com.huawei.hwid.ACTION_REMOVE_ACCOUNT"),
                    instance
                )
            }
        }

        fun unregister() {
            ActivityUtil.unregisterReceiverSafely(ApplicationWrapper.getInstance().context, instance)
            instance = null
        }
    }
}
