/*
 * Acts on the result of an account-existence check. When the task failed or did not report exactly
 * true, the user is logged out locally. If the privacy protocol had not been agreed beforehand,
 * the online sign is also cleared and a home-country change is broadcast. When the account is
 * still present, only a warning is logged.
 */
package com.huawei.appgallery.accountkit.receiver

import android.content.Context
import android.content.Intent
import com.huawei.appmarket.support.account.AccountFacade
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tortetia.litegames.AccountKitModule
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent

internal class AccountCheckListener(private val context: Context) : OnCompleteListener<Boolean?> {
    override fun onComplete(task: Task<Boolean?>) {
        // A null result counts as no account, the same as false or a failed task.
        if (!task.isSuccessful || task.result != true) {
            val protocolProxy = ProtocolComponent.getComponent()
            // Captured before logoutOperation runs.
            val hadAgreedProtocol = protocolProxy.isAgreeProtocol()
            AccountFacade.logoutOperation(context)
            if (!hadAgreedProtocol) {
                AccountKitModule.INSTANCE.i(
                    "StaticLogoutReceiver",
                    "onReceiveNoRepeat, not agree protocol"
                )
                ProtocolComponent.getComponent().clearOnlineSign()
                // Sent through LocalBroadcastManager, so only receivers registered with it inside
                // this process get the intent.
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent("com.huawei.systemmanager.action.CHANGE_HOME_COUNTRY")
                )
            }
        } else {
            AccountKitModule.INSTANCE.w("StaticLogoutReceiver", "invalid broadcast, hasAccount")
            return
        }
    }
}
