/*
 * Validates account-removal broadcasts before anything is logged out. Each intent goes through a
 * shared NoRepeatBroadcastHelper, with this receiver as the callback that defines duplicates and
 * does the work. The work checks the action, a non-blank userId extra and a match with the current
 * session's user, then runs an asynchronous hasAccount check whose result AccountCheckListener
 * acts on.
 */
package com.huawei.appgallery.accountkit.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.secure.android.common.intent.SafeIntent
import com.tortetia.litegames.AccountKitModule
import com.tortetia.litegames.LoginUiHelper
import com.tortetia.litegames.NoRepeatBroadcastHelper
import com.huawei.appmarket.sdk.foundation.utils.StringUtils

class StaticLogoutReceiver : BroadcastReceiver(), NoRepeatBroadcastHelper.Callback {
    companion object {
        /**
         * Held in the companion so that one helper serves every instance, including the new ones
         * DynamicLogoutReceiver creates for each broadcast.
         */
        private val noRepeatHelper = NoRepeatBroadcastHelper()
    }

    override fun isSameIntent(left: SafeIntent, right: SafeIntent): Boolean {
        // Two intents count as the same when the action and the userId extra are both equal; two
        // intents that both lack userId also compare equal.
        return left.action == right.action && left.getStringExtra("userId") == right.getStringExtra("userId")
    }

    override fun onReceiveNoRepeat(context: Context, intent: SafeIntent) {
        AccountKitModule.INSTANCE.i("StaticLogoutReceiver", "onReceiveNoRepeat")
        if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT" != intent.action) {
            AccountKitModule.INSTANCE.w("StaticLogoutReceiver", "invalid broadcast, wrong action")
            return
        }
        val userId = intent.getStringExtra("userId")
        if (StringUtils.isBlank(userId)) {
            AccountKitModule.INSTANCE.w("StaticLogoutReceiver", "invalid broadcast, blank user id")
            return
        }
        val instance = UserSession.getInstance()
        // A session with no user ID never matches, because userId is non-blank at this point.
        if (userId != instance.userId) {
            AccountKitModule.INSTANCE.w("StaticLogoutReceiver", "invalid broadcast, user id not matched")
            return
        }
        AccountKitModule.INSTANCE.i("StaticLogoutReceiver", "broadcast verification success")
        // Logout is acted on only after hasAccount reports the account gone; see
        // AccountCheckListener.
        LoginUiHelper.create(context)
            .hasAccount().addOnCompleteListener(AccountCheckListener( context ))
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Wraps the raw intent in SafeIntent before passing it to the shared helper along with
        // this callback.
        noRepeatHelper.receive(context, SafeIntent(intent), this)
    }
}
