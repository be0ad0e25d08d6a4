/*
 * Receives broadcasts that carry a push message as a JSON string in the "pushMsg" extra, and
 * forwards mini-game window messages to PushDataManager. onReceive wraps the intent in SafeIntent
 * and calls handlePushIntent. That method reads the extra and parses it with fastjson into
 * QuickGamePushData. It passes the result on only when cmd is "miniGameWindow" and the param's
 * msgType is 0. Each failure along the way is logged, and the message is dropped.
 */
package com.huawei.quickgame.welfare.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.quickgame.welfare.receive.bean.QuickGamePushData;
import com.tortetia.litegames.PushDataManager;

/**
 * 接收推送消息广播
 *
 */
public class NotifyMessageReceiver extends BroadcastReceiver {
    /**
     * Public so that senders and registrations can refer to the same action string.
     */
    public static final String NOTIFY_MSG_ACTION = "NOTIFY_MSG";

    private static final String TAG = "NotifyMessageReceiver";

    private static final String MINI_GAME_CMD = "miniGameWindow";

    private void handlePushIntent(Context context, Intent safeIntent) {
        String pushMsg;
        try {
            pushMsg = safeIntent.getStringExtra("pushMsg");
        } catch (Throwable ex) {
            FastLogUtils.eF(TAG, "intent has some error: " + ex.getMessage());
            return;
        }
        try {
            if (pushMsg == null) {
                FastLogUtils.eF(TAG, "empty push msg.");
                return;
            }
            QuickGamePushData quickGamePushData = JSON.parseObject(pushMsg, QuickGamePushData.class);
            // cmd and param are both read in the check below, so a missing value drops the message
            // here instead of causing a null dereference.
            if (quickGamePushData == null || quickGamePushData.getParam() == null || quickGamePushData.getCmd() == null) {
                FastLogUtils.eF(TAG, "parse push param return null.");
                return;
            }
            // msgType is a primitive int, so a param with no "msgType_" key also reads as 0 and
            // passes this test.
            if (MINI_GAME_CMD.equals(quickGamePushData.getCmd()) && quickGamePushData.getParam().getMsgType() == 0) {
                PushDataManager.getInstance().handlePushData(quickGamePushData);
            }
        } catch (Exception ex) {
            FastLogUtils.eF(TAG, "handle push msg error: " + ex.getMessage());
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        FastLogUtils.iF(TAG, "onReceive.");
        if (intent == null || context == null) {
            FastLogUtils.eF(TAG, "push receive error param");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        try {
            handlePushIntent(context, safeIntent);
        } catch (SQLiteCantOpenDatabaseException error) {
            FastLogUtils.eF(TAG, "onReceivePush error.");
        }
    }
}
