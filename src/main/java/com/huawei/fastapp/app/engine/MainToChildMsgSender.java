/*
 * Relays the main process's cookie acceptance switch to child processes. sendCookieToggle
 * broadcasts a message type and a boolean under the host permission. registerChild, called in a
 * child process, registers a receiver that applies the value to WebView's CookieManager. Only
 * message type 1 is acted on; other types and other actions are ignored.
 */
package com.huawei.fastapp.app.engine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.CookieManager;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class MainToChildMsgSender {
    private static final String TAG = "MainToChildMsgSender";

    /**
     * The sender and the receiver must both use this action for messages to arrive.
     */
    private static final String ACTION_MAIN_TO_CHILD =
            "com.huawei.fastapp.intent.MainToChildMsgSender";

    private static final String EXTRA_MSG_TYPE = "msgType";

    //Main进程向Child进程发送cookie开关值
    private static final int MSG_TYPE_COOKIE_TOGGLE = 1;

    private static final String EXTRA_ACCEPT_COOKIE = "isAcceptCookie";

    //Main进程Broadcast子进程开启/关闭setAcceptCookies，给子进程发送cookie开关操作
    public static void sendCookieToggle(Context context, boolean isAcceptCookie) {
        // sendBroadcast is not sticky, so a child that registers after this call never receives
        // the value.
        FastLogUtils.d(TAG, "sendCookiesToggleMsg| isAcceptCookie=" + isAcceptCookie);

        Intent intent = new Intent(ACTION_MAIN_TO_CHILD);
        intent.putExtra(EXTRA_MSG_TYPE, MSG_TYPE_COOKIE_TOGGLE);
        intent.putExtra(EXTRA_ACCEPT_COOKIE, isAcceptCookie);
        String permission = context.getPackageName() + EngineContants.COMMON_REC_BROADCAST_SUFFIX;
        context.getApplicationContext().sendBroadcast(intent, permission);
    }

    //Child进程调用registerChild，用以接收Main进程发的消息
    public static void registerChild(Application application) {
        FastLogUtils.d(TAG, "registerChild");
        application.registerReceiver(new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                // Drops null intents and intents whose extras fail to parse.
                if (intent == null || CommonUtils.hasIntentParseError(intent)) {
                    return;
                }

                String action = intent.getAction();
                if (ACTION_MAIN_TO_CHILD.equals(action)) {
                    int msgType = intent.getIntExtra(EXTRA_MSG_TYPE, -1);
                    if (MSG_TYPE_COOKIE_TOGGLE == msgType) {
                        // A missing extra defaults to true, which means cookies are accepted.
                        boolean isAcceptCookie = intent.getBooleanExtra(EXTRA_ACCEPT_COOKIE, true);
                        // A CookieManager failure is logged, not rethrown, so it does not escape
                        // the receiver.
                        try {
                            CookieManager.getInstance().setAcceptCookie(isAcceptCookie);
                        } catch (Exception e) {
                            FastLogUtils.e(TAG, "set cookie get an exception, " + e.toString());
                        }
                        FastLogUtils.d(TAG, "onReceive| MSG_TYPE_COOKIE_TOGGLE, isAcceptCookie=" + isAcceptCookie);
                    }
                }
            }
        }, new IntentFilter(ACTION_MAIN_TO_CHILD),
                application.getPackageName() + EngineContants.COMMON_REC_BROADCAST_SUFFIX, null);
        // Reached once the registration call returns.
        FastLogUtils.iF(TAG, "registerChild end");
    }
}
