/*
 * Registers a broadcast receiver on the given Application that lets another sender switch WebView
 * cookie acceptance. Registration is guarded by a permission named after the app package. The
 * receiver ignores intents that are null, fail to parse or carry another action. It acts only on
 * msgType 1 and applies the isAcceptCookie extra, which defaults to true, to the shared
 * CookieManager.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.CookieManager;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class CookieToggleReceiver {

    public static void registerChildReceiver(Application application) {
        FastLogUtils.d("MainToChildMsgSender", "registerChild");
        application.registerReceiver(new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                if (intent == null || SystemUtils.hasParseException(intent) || !"com.huawei.fastapp.intent.MainToChildMsgSender".equals(intent.getAction())) {
                    return;
                }
                // Only message type 1 acts; a missing msgType reads as -1 and is ignored.
                if (1 == intent.getIntExtra("msgType", -1)) {
                    boolean isAcceptCookie = intent.getBooleanExtra("isAcceptCookie", true);

                    // A failure from CookieManager is caught and logged, so the receiver returns
                    // normally and the debug line below still runs.
                    try {
                        CookieManager.getInstance().setAcceptCookie(isAcceptCookie);
                    } catch (Exception e) {
                        FastLogUtils.e("MainToChildMsgSender", "set cookie get an exception, " + e.toString());
                    }

                    FastLogUtils.d("MainToChildMsgSender", "onReceive| MSG_TYPE_COOKIE_TOGGLE, isAcceptCookie=" + isAcceptCookie);
                }
            }
        }, new IntentFilter("com.huawei.fastapp.intent.MainToChildMsgSender"), application.getPackageName() + ".permissions.COMMON_REC_BROADCAST", null);
        FastLogUtils.iF("MainToChildMsgSender", "registerChild end");
    }
}
