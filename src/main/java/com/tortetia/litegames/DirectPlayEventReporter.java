package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectlyPlayBroadcastReceiver;

/**
 * Sends a directly-play event to the app that opened the game, as the broadcast that app's
 * DirectlyPlayBroadcastReceiver listens for (action "&lt;caller&gt;.action.DIRECTLY_PLAY_EVENT").
 */
public final class DirectPlayEventReporter {
    private static final String TAG = "DirectPlayEventReporter";

    private DirectPlayEventReporter() {
    }

    /**
     * Does nothing without a context, caller package or event type.
     *
     * @param context context that sends the broadcast
     * @param callerPackage package of the app that opened the game; the broadcast goes only there
     * @param gamePackage package of the mini game the event belongs to
     * @param eventType event name, for example "ClickToPlayGame"
     */
    public static void report(Context context, String callerPackage, String gamePackage, String eventType) {
        if (context == null || TextUtils.isEmpty(callerPackage) || TextUtils.isEmpty(eventType)) {
            FastLogUtils.wF(TAG, "report skipped, caller or event empty");
            return;
        }
        Intent intent = new Intent(DirectlyPlayBroadcastReceiver.buildAction(callerPackage));
        intent.setPackage(callerPackage);
        intent.putExtra(DirectlyPlayBroadcastReceiver.EXTRA_EVENT_TYPE, eventType);
        intent.putExtra(DirectlyPlayBroadcastReceiver.EXTRA_GAME_PACKAGE_NAME, gamePackage);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "report failed: " + e.getMessage());
        }
    }
}
